package com.htc.vr.unity;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

// WLOG_MAIN_START
/*
 utility class for loading file from assets

 T1. loading rendermodel manifest
*/
// WLOG_MAIN_END
public class FileUtils
{
	private static final String TAG = "Java_FileUtils";

	private Context mContext;
	private AssetFileDescriptor mAssetFileDescriptor;

    /**
     * This constructor leaves mContext and mAssetFileDescriptor null, so either deploy method then
     * throws NullPointerException instead of returning its failure value.
     */
    public FileUtils()
    {
        Log.i(TAG, "constructor");
    }

	// WLOG_MAIN_START
	/*
	     required to pass the reference of Context, e.g. UnityActivity
	*/
	// WLOG_MAIN_END
    public FileUtils(Context context, AssetFileDescriptor afd)
    {
        Log.i(TAG, "constructor");
		mContext = context;
		mAssetFileDescriptor = afd;
    }

	/* unzips the asset ZIP file into targetDataPath, skipping entries that point outside of it */
	public boolean doUnZIPAndDeploy(String targetDataPath)
	{
		ZipEntry zipEntry = null;
		ZipInputStream zipInput = null;

		try
		{
			// openning ZIP file include all asset files
			zipInput = new ZipInputStream(mAssetFileDescriptor.createInputStream());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Log.e(TAG, "can't load ZIP file");
			return false;
		}

		byte[] buffer = new byte[1024];
		int count;

		try
		{
			// The separator is appended so a sibling such as ".../rendermodel/ab" does not pass
			// the prefix test for ".../rendermodel/a/". An entry naming the folder itself also
			// fails it and is skipped.
			String canonicalFolder = new File(targetDataPath).getCanonicalPath() + File.separator;
			while((zipEntry = zipInput.getNextEntry()) != null)
			{
				String filename = zipEntry.getName();
				// Paths are joined by plain concatenation, so targetDataPath must end with a
				// separator: "a/b.png" under "/x/y/" becomes "/x/y/a/b.png".
				File verifyFile = new File(targetDataPath + filename);
				String absolutePath = verifyFile.getCanonicalPath();
				if (!absolutePath.startsWith(canonicalFolder)) {
					Log.w(TAG, "file name = " + filename + " illegal, absolute path = " + absolutePath);
					continue;
				}

				// determine is folder or not
				if( zipEntry.isDirectory() )
				{
					// create folder
					File folder = new File(targetDataPath + filename);
					folder.mkdirs();
					Log.i(TAG, "mkdir -> " + targetDataPath + filename);					
					continue;
				}

				// output file, in a folder the archive may hold no entry for
				verifyFile.getParentFile().mkdirs();
				FileOutputStream fout = new FileOutputStream(targetDataPath + filename);
				Log.i(TAG, "output -> " + targetDataPath + filename);

				// copy the current entry until its end
				while( (count = zipInput.read(buffer)) != -1 )
				{
					fout.write(buffer, 0, count);
				}

				fout.close();
				zipInput.closeEntry();
			}

			return true;
		}
		catch(IOException e)
		{
			// Files written before the failure stay on disk here. Only deployRenderModelAssets
			// removes its folder.
			Log.e(TAG, "uncompressed ZIP file fails");
			e.printStackTrace();
			return false;
		}
		finally
		{
			closeZip(zipInput);
		}
	}

	/* deployRenderModelAssets : deploy assets (decompress and clean invalid files) */
	/* return path name for initting renderModel. */
	// WLOG_MAIN_START
	/*
		restore model data and combine path
		filesDir + "/rendermodel/" + modelName + "/"
	*/
	// WLOG_MAIN_END
	public String deployRenderModelAssets(String modelName)
	{
		String targetDataPath = mContext.getFilesDir() + "/rendermodel/" + modelName + "/";
		File targetFolder = new File(targetDataPath);
		// An existing folder counts as a finished deploy and its contents are not checked. This
		// relies on a failed unzip deleting the folder below.
		if (targetFolder.exists()) {
			if (targetFolder.isDirectory()) {
				Log.i(TAG, targetDataPath + " exist, skip it");
				return targetDataPath;
			} else {
				Log.e(TAG, "is not a folder, delete!");
				// A plain file at the target path is removed so the unzip can create the folder
				// there.
				targetFolder.delete();
			}
		}

		ZipEntry zipEntry = null;
		ZipInputStream zipInput = null;

		try
		{
			// openning ZIP file include all asset files
			zipInput = new ZipInputStream(mAssetFileDescriptor.createInputStream());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Log.e(TAG, "can't load ZIP file");
			// Failure is signalled by an empty string, never null.
			return "";
		}

		byte[] buffer = new byte[1024];
		int count;

		Log.i(TAG, "Unzip folder -> " + targetDataPath);

		try
		{
			String canonicalFolder = new File(targetDataPath).getCanonicalPath() + File.separator;
			while((zipEntry = zipInput.getNextEntry()) != null)
			{
				String filename = zipEntry.getName();
				File verifyFile = new File(targetDataPath + filename);
				String absolutePath = verifyFile.getCanonicalPath();
				if (!absolutePath.startsWith(canonicalFolder)) {
					Log.w(TAG, "file name = " + filename + " illegal, absolute path = " + absolutePath);
					continue;
				}

				// determine is folder or not
				if( zipEntry.isDirectory() )
				{
					// create folder
					File folder = new File(targetDataPath + filename);
					folder.mkdirs();
					Log.i(TAG, "mkdir -> " + targetDataPath + filename);					
					continue;
				}

				// output file, in a folder the archive may hold no entry for
				verifyFile.getParentFile().mkdirs();
				FileOutputStream fout = new FileOutputStream(targetDataPath + filename);
				Log.i(TAG, "output -> " + targetDataPath + filename);

				// copy the current entry until its end
				while( (count = zipInput.read(buffer)) != -1 )
				{
					fout.write(buffer, 0, count);
				}

				fout.close();
				zipInput.closeEntry();
			}
		}
		catch(IOException e)
		{
			Log.e(TAG, "uncompressed ZIP file fails");
			e.printStackTrace();
			// Removing the partial folder makes the next call unzip again instead of taking the
			// early return above.
			deleteFolder(targetFolder);
			return "";
		}
		finally
		{
			closeZip(zipInput);
		}
		return targetDataPath;
	}

	/* closes the archive and, with it, the asset's stream */
	private static void closeZip(ZipInputStream zip)
	{
		try
		{
			zip.close();
		}
		catch (IOException e)
		{
			Log.e(TAG, "can't close ZIP file");
		}
	}

	/* deletes a folder with all that a deploy wrote into it */
	private static void deleteFolder(File file)
	{
		// listFiles gives null for a plain file, so that goes straight to delete. Children go
		// first because a directory must be empty to be deleted.
		File[] children = file.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				deleteFolder(child);
			}
		}
		file.delete();
	}
}
