package com.easefun.polyvsdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easefun.polyvsdk.Video.Player;
import com.easefun.polyvsdk.Video.Resolution;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**get, add and delete video from database*/
public class VideoDatabaseService {
	/**
	 * Must keep the same layout as SQLite's datetime() output, because deleteOverdueVideo compares
	 * stored values against it as text. Year first and zero-padded fields make text order match
	 * time order.
	 */
	private static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//date time format, which is the same as the database datetime format 
	/**
	 * Separates list elements and the three player fields. An element that itself contains a comma
	 * comes back as two elements.
	 */
	private static final String separator1 = ",";//comma
	/**
	 * Separates whole resolutions, whose width and height are in turn separated by a comma.
	 */
	private static final String separator2 = ";";//semicolon
	private static final String DATEBASENAME = "video.db";//database name
	private VideoOpenHelper videoOpenHelper = null;

	public VideoDatabaseService(Context context) {
		// Version 1. Raising it makes VideoOpenHelper.onUpgrade drop and recreate the table, which
		// discards every cached video.
		videoOpenHelper = new VideoOpenHelper(context, DATEBASENAME, null, 1);
	}
	
	/**
	 * get video (which save in database) from the database according to the parameter (vid, video ID).
	 * @param videoId String
	 * @return video Video
	 */
	public Video getVideo(String videoId) {
		SQLiteDatabase db = videoOpenHelper.getWritableDatabase();
		//query from the table of database according to conditions needed.
		Cursor cursor = db.query(FeedReaderContrac.FeedVideo.TABLE_NAME, new String[]{
				FeedReaderContrac.FeedVideo.COLUMN_NAME_VID,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_OUT_BR,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_TEASER_URL,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_SWF_LINK,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_HLSlEVEL,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_MY_BR,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_STATUS,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_SEED,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_VIDEOLINK,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_MP4,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_RESOLUTION,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_HLSINDEX,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_HLS,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_DF_NUM,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_FILESIZE,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_DURATION,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_FIRST_IMAGE,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_RATIO,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_DISABLE_HOST,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_PLAYER,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_OPENDANMU,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_OUTFLOW,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_VALIDURL,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_SETTING_TYPE,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_ENABLE_HOST,
				FeedReaderContrac.FeedVideo.COLUMN_NAME_TIMEOUTFLOW
		},
		FeedReaderContrac.FeedVideo.COLUMN_NAME_VID + " = ?",
		new String[]{videoId},
		null,
		null,
		null
		);
		//process the query result
		if(cursor.getCount()==0){//without such video in database, return null
			cursor.close();
			return null;
		}else{//get the video's properties and reconstruct to an Video object
			// A new cursor sits before the first row. vid is the primary key, so this is the only
			// matching row.
			cursor.moveToFirst();
			int out_br = cursor.getInt(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_OUT_BR));
			String teaser_url = cursor.getString(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_TEASER_URL));
			String swf_link = cursor.getString(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_SWF_LINK));
			String hlsLevel = cursor.getString(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_HLSlEVEL));
			int my_br = cursor.getInt(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_MY_BR));
			int status = cursor.getInt(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_STATUS));
			int seed = cursor.getInt(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_SEED));
			String videoLink = cursor.getString(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_VIDEOLINK));
			List<String> mp4 = string2StringList(cursor.getString(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_MP4)));
			List<Resolution> resolution = string2ResolutionList(cursor.getString(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_RESOLUTION)));
			String hlsIndex = cursor.getString(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_HLSINDEX));
			List<String> hls = string2StringList(cursor.getString(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_HLS)));
			int dfNum = cursor.getInt(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_DF_NUM));
			// Every stored element must parse as a long, otherwise NumberFormatException
			// propagates out of getVideo.
			List<Long> fileSize = string2LongList(cursor.getString(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_FILESIZE)));
			String duration = cursor.getString(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_DURATION));
			String firstImage = cursor.getString(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_FIRST_IMAGE));
			double ratio = cursor.getDouble(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_RATIO));
			String disableHost = cursor.getString(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_DISABLE_HOST));
			Video.Player player = string2Player(cursor.getString(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_PLAYER)));
			int openDanmu = cursor.getInt(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_OPENDANMU));
			boolean isOutflow = false;
			// Booleans are stored as 1 or 0; any nonzero value reads as true.
			int temp = cursor.getShort(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_OUTFLOW));
			isOutflow = temp==0?false:true;
			String validUrl = cursor.getString(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_VALIDURL));
			int settingType = cursor.getInt(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_SETTING_TYPE));
			String enableHost = cursor.getString(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_ENABLE_HOST));
			boolean timeoutFlow = false;
			temp = cursor.getShort(cursor.getColumnIndex(FeedReaderContrac.FeedVideo.COLUMN_NAME_TIMEOUTFLOW));
			timeoutFlow = temp==0?false:true;
			cursor.close();
			//create an Video object with the properties of this database row, and return the object
			Video video = new Video(out_br, teaser_url, swf_link, hlsLevel, my_br, status, seed, videoLink,
					mp4, resolution, hlsIndex, hls, dfNum, fileSize, duration, firstImage, ratio, disableHost
					, player, openDanmu, isOutflow, validUrl, settingType, enableHost, timeoutFlow);
			return video;
		}
		
	}

	/**
	 * add video into database
	 * @param video Video
	 * @return long, the SQLite table row number of the new row inserted, if error, -1 is returned
	 */
	public long addVideo(Video video) {
		// Every column except save_date comes from the video, and the schema declares all of them
		// not null, so a null getter value makes the insert fail.
		SQLiteDatabase db = videoOpenHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_VID, video.getVid());
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_OUT_BR, video.getOutBr());
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_TEASER_URL, video.getTeaserUrl());
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_SWF_LINK, video.getSwfLink());
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_HLSlEVEL, video.getHlsLevel());
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_MY_BR, video.getMyBr());
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_STATUS, video.getStatus());
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_SEED, video.getSeed());
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_VIDEOLINK, video.getVideoLink());
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_MP4, list2String(video.getMp4()));
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_RESOLUTION, resolutionList2String(video.getResolution()));
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_HLSINDEX, video.getHlsIndex());
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_HLS, list2String(video.getHls()));
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_DF_NUM, video.getDfNum());
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_FILESIZE, list2String(video.getFileSize()));
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_DURATION, video.getDuration());
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_FIRST_IMAGE, video.getFirstImage());
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_RATIO, video.getRatio());
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_DISABLE_HOST, video.getDisableHost());
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_PLAYER, player2String(video.getPlayer()));
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_OPENDANMU, video.getOpenDanmu());
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_OUTFLOW, video.isOutflow());
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_VALIDURL, video.getValidUrl());
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_SETTING_TYPE, video.getSettingType());
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_ENABLE_HOST, video.getEnableHost());
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_TIMEOUTFLOW, video.isTimeoutFlow());
				
		// Stamped with the device's local time at insert; deleteOverdueVideo measures a row's age
		// from this value.
		contentValues.put(FeedReaderContrac.FeedVideo.COLUMN_NAME_SAVE_DATE, format.format(new Date()));
				
		// insert returns -1 instead of throwing on a constraint failure, such as a vid that is
		// already stored or a null in a not-null column. An existing row is never replaced.
		long rowId = db.insert(FeedReaderContrac.FeedVideo.TABLE_NAME, null, contentValues);
		return rowId;
	}
	
	/**
	 * delete the video information(which are expired) in database.<br/>
	 * @param h hours; video information saved more than h hours ago is deleted.<br/>
	 * @return int, the number of rows deleted
	 */
	public int deleteOverdueVideo(int h){
		SQLiteDatabase db = videoOpenHelper.getWritableDatabase();
		// datetime(?) normalizes the argument to the same "yyyy-MM-dd HH:mm:ss" text, so this is a
		// text comparison against save_date.
		String sql = FeedReaderContrac.FeedVideo.COLUMN_NAME_SAVE_DATE + " < datetime(?)";
		Calendar calendar = Calendar.getInstance();
		// Calendar is lenient, so a negative hour rolls back into earlier days. At 02:00 with h =
		// 5 the field becomes -3 and the cutoff is 21:00 the day before. With h = 0 the cutoff is
		// now, and every row saved before this call is deleted.
		calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) - h);
		String dateStr = format.format(calendar.getTime());
		String[] whereArgs = new String[]{dateStr};
		int number = db.delete(FeedReaderContrac.FeedVideo.TABLE_NAME, sql, whereArgs);
		return number;
	}
	
	//convert the java collection to string separated by comma
	private String list2String(List<?> list) {
		// Elements are written in their toString form: [3, 5, 7] becomes "3,5,7" and an empty list
		// becomes "".
		StringBuilder sb = new StringBuilder();
		int size = list.size();
		for(int i=0;i<size;i++){
			sb.append(list.get(i));
			if(i!=size-1) sb.append(separator1);
		}
		return sb.toString();
	}
	
	/**
	 * convert a string to string list. This method can only work when each element of the string is separated by comma.
	 * @param string
	 * @return
	 */
	private List<String> string2StringList(String string) {
		// split drops trailing empty fields, so "a,b," gives [a, b], while "" gives one empty
		// element. The list is fixed-size and backed by the array, so add or remove throws
		// UnsupportedOperationException.
		String[] array = string.split(separator1);
		List<String> list = Arrays.asList(array);
		return list;
	}
	
	/**
	 * convert a string to a Long List. This method can only work when each element of the string is separated by comma.
	 * @param string String string to be converted to long list
	 * @return List<Long>
	 */
	private List<Long> string2LongList(String string) {
		// Empty text, stored for an empty list, gives an empty list.
		String[] array = string.split(separator1);
		List<Long> list = new ArrayList<Long>();
		for(String str:array){
			if (str.isEmpty()) continue;
			list.add(Long.valueOf(str));
		}
		return list;
	}

	//convert a list of Resolution objects to a string, then save it to the database.
	private String resolutionList2String(List<Resolution> list){
		// Resolutions 1280x720 and 640x360 become "1280,720;640,360".
		int size = list.size();
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<size;i++){
			Resolution resolution = list.get(i);
			sb.append(resolution.getWidth()).append(separator1).append(resolution.getHeight());
			if(i!=size-1){
				sb.append(separator2);
			}
		}
		return sb.toString();
	}
	
	//convert a string to a list of Resolution objects. This method can only work when each element of the string is separated by semicolon.
	private List<Resolution> string2ResolutionList(String str){
		String[] strArr = str.split(separator2);
		List<Resolution> list = new ArrayList<Resolution>();
		for(String s:strArr){
			// Each group must hold width then height. A group with one number throws
			// ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
			// Empty text, stored for an empty list, gives an empty list.
			if (s.isEmpty()) continue;
			String[] items = s.split(separator1);
			Resolution resolution = new Resolution(Integer.parseInt(items[0]), Integer.parseInt(items[1]));
			list.add(resolution);
		}
		return list;
	}
	
	//convert Player object to the string, which is separated by comma.
	private String player2String(Player player){
		StringBuilder sb = new StringBuilder();
		// The field order zColor, skinColor, pColor must match the constructor argument order used
		// in string2Player.
		sb.append(player.getzColor()).append(separator1).append(player.getSkinColor()).append(separator1).append(player.getpColor());
		return sb.toString();
	}
	
	//convert string to Player object. This method can only work when each element of the string is separated by comma.
	private Player string2Player(String string){
		// split drops trailing empty fields, so the stored text must yield three fields or
		// array[2] throws ArrayIndexOutOfBoundsException.
		String[] array = string.split(separator1);
		Player player = new Player(array[0], array[1], array[2]);
		return player;
	}

}
