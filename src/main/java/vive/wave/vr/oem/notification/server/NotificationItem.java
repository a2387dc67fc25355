/*
 * Holds one notification so it can cross a process boundary as a Parcelable. The notification
 * comes either as plain fields (title, content, icon id, large icon bitmap, progress) or as a
 * RemoteViews layout, plus a key, source package name, a flag and an optional Bundle. Each
 * constructor fills one shape and sets the other fields to null or 0. writeToParcel,
 * readFromParcel and CREATOR.createFromParcel all use the same eleven-field order, so any field
 * that is added or moved must be changed in all three together.
 */
package vive.wave.vr.oem.notification.server;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

public class NotificationItem implements Parcelable {
	
	/**
	 * Title, content, iconId, the progress fields and extra keep Java defaults (null or 0), so an
	 * item built here can be filled in place by readFromParcel.
	 */
	public NotificationItem(){
		key = null;
		flag = 0;
		packageName = null;
		remoteViews = null;
		largeIcon = null;
	}
	
	public String key;
	/**
	 * if this member is a remoteviews, it will not be used.
	 * it will be null
	 */	
	public String title;

	/**
	 * if this member is a remoteviews, it will not be used.
	 * it will be null
	 */
	public String content;
	/**
	 * if this member is a remoteviews, it will not be used.
	 * it will be 0
	 */
	public int iconId;
	/**
	 * if this member is a remoteviews, it will not be used.
	 * it will be null
	 */
	public Bitmap largeIcon;
	
	/**
	 * Both progress fields stay 0 unless a progress constructor is used; nothing here checks that
	 * the value lies within the max.
	 */
	public int progress_value;
	
	public int progress_max;
	
	/**
	 * if this member is not a remoteviews, it will not be used.
	 * it will be null
	 */
	public RemoteViews remoteViews;
	
	public String packageName;
	
	public Bundle extra;
	
	/**
	 * An int carried through the parcel unchanged; it is separate from the flags argument of
	 * writeToParcel.
	 */
	public int flag;
	
	/**
	 * RemoteViews form: every plain display field is cleared, so the layout is the only content.
	 */
	public NotificationItem(String inkey,RemoteViews rv,int flag)
	{
		key = inkey;
		title = null;
		content = null;
		iconId = 0;
		largeIcon = null;
		this.flag = flag;
		packageName = null;
		remoteViews = rv;
		progress_value = 0;
		progress_max = 0;
		extra = null;
	}
	
	/**
	 * Plain form without progress: the progress fields are zeroed and remoteViews is null.
	 */
	public NotificationItem(String inKey,String title,String content,int iconId,
				Bitmap largeIcon,String packageName,int flag){
		key = inKey;
		this.title = title;
		this.content = content;
		this.packageName = packageName;
		this.iconId = iconId;
		this.largeIcon = largeIcon;
		this.flag = flag;
		remoteViews = null;
		progress_value = 0;
		progress_max = 0;
		extra = null;
	}	
	
	public NotificationItem(String inKey,String title,String content,int iconId,
			Bitmap largeIcon,int progress_value,int progress_max,String packageName,int flag){
		key = inKey;
		this.title = title;
		this.content = content;
		this.packageName = packageName;
		this.iconId = iconId;
		this.largeIcon = largeIcon;
		this.flag = flag;
		this.progress_value = progress_value;
		this.progress_max = progress_max;
		remoteViews = null;
		extra = null;
	}	
	
	/**
	 * Sets both a RemoteViews and the plain fields, so a receiver can get both shapes at once;
	 * extra stays null.
	 */
	public NotificationItem(String inKey,String title,String content,int iconId,
							Bitmap largeIcon,RemoteViews rv,int progress_value,int progress_max,String packageName,int flag){
		key = inKey;
		this.title = title;
		this.content = content;
		this.packageName = packageName;
		this.iconId = iconId;
		this.largeIcon = largeIcon;
		this.flag = flag;
		this.progress_max = progress_max;
		this.progress_value = progress_value;
		remoteViews = rv;
		extra = null;
	}	
	
	/**
	 * The full form; CREATOR uses it so that every parcelled field is restored.
	 */
	public NotificationItem(String inKey,String title,String content,int iconId,
			Bitmap largeIcon,RemoteViews rv,int progress_value,int progress_max,String packageName,int flag, Bundle extra_info){
		key = inKey;
		this.title = title;
		this.content = content;
		this.packageName = packageName;
		this.iconId = iconId;
		this.largeIcon = largeIcon;
		this.flag = flag;
		this.progress_max = progress_max;
		this.progress_value = progress_value;
		remoteViews = rv;
		extra = extra_info;
	}
	
	/**
	 * Plain form with no large icon and no progress.
	 */
	public NotificationItem(String inKey, String title, String content,
			int icon, String packageName, int flag) {
		this.key = inKey;
		this.title = title;
		this.content = content;
		this.packageName = packageName;
		this.iconId = icon;
		this.largeIcon = null;
		this.flag = flag;
		remoteViews = null;
		progress_value = 0;
		progress_max = 0;
		extra = null;
	}

	public NotificationItem(String inKey, String title, String content,
			int icon, String packageName, int flag, Bundle extra_info) {
		this.key = inKey;
		this.title = title;
		this.content = content;
		this.packageName = packageName;
		this.iconId = icon;
		this.largeIcon = null;
		this.flag = flag;
		remoteViews = null;
		progress_value = 0;
		progress_max = 0;
		extra = extra_info;
	}
	
	/**
	 * Reports no special contents, such as file descriptors, to the Parcel framework.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes in the fixed order that readFromParcel and createFromParcel read back. flags is
		// passed on to the nested RemoteViews and Bitmap writes. Null strings, parcelables and the
		// bundle are written with null markers, so they come back as null.
		dest.writeParcelable(remoteViews, flags);
		dest.writeString(key);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(packageName);
		dest.writeInt(iconId);
		dest.writeParcelable(largeIcon,flags);
		dest.writeInt(progress_value);
		dest.writeInt(progress_max);
		dest.writeInt(flag);
		dest.writeBundle(extra);
	}
	
	/**
	 * Overwrites every field of this instance, in the same order as writeToParcel; reading out of
	 * order would put values in the wrong fields. The class loaders let the framework build the
	 * nested RemoteViews and Bitmap.
	 */
	public void readFromParcel(Parcel in){
		remoteViews = in.readParcelable(RemoteViews.class.getClassLoader());
		key = in.readString();
		title = in.readString();
		content = in.readString();
		packageName = in.readString();
		iconId = in.readInt();
		largeIcon = in.readParcelable(Bitmap.class.getClassLoader());
		progress_value = in.readInt();
		progress_max = in.readInt();
		flag = in.readInt();
		extra = in.readBundle();
	}
	
	/**
	 * Reads into locals in write order, then calls the eleven-argument constructor. Its parameter
	 * order differs from the parcel order: rv comes after largeIcon, and packageName comes after
	 * the progress values.
	 */
	public final static Parcelable.Creator<NotificationItem> CREATOR = new Parcelable.Creator<NotificationItem>() {  
        public NotificationItem createFromParcel(Parcel source) { 
        	RemoteViews tmp_rv =  source.readParcelable(RemoteViews.class.getClassLoader());  
        	String tmp_key =  source.readString();  
        	String tmp_title = source.readString();
        	String tmp_content = source.readString();
        	String tmp_packagename = source.readString();
        	int tmp_iconid = source.readInt();
        	Bitmap tmp_lbm = source.readParcelable(Bitmap.class.getClassLoader());
        	int pvalue = source.readInt();
        	int pmax = source.readInt();
        	int tmp_flag = source.readInt();
        	Bundle tmp_extra = source.readBundle();
        	
            return new NotificationItem(tmp_key,tmp_title,tmp_content,tmp_iconid,tmp_lbm,
            									tmp_rv,pvalue,pmax,tmp_packagename,tmp_flag, tmp_extra);  
        }  
  
        // Returns an array of nulls of the requested size, as the Creator contract expects.
        public NotificationItem[] newArray(int size) {  
            return new NotificationItem[size];  
        }  
    };  
}
