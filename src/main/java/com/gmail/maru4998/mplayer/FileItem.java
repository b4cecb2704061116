/*
 * Wraps a File with what a list row shows: a category, a display name, that name split into text
 * and number runs, and info and detail strings. The constructor runs loadDetails at once, so these
 * fields reflect the disk state when the item is created. The category comes from classify, which
 * looks extensions up in a static map that initTypeMaps refreshes from Config on every call. Icons
 * come from a second static map that is built once, and both maps are shared by all instances.
 */
package com.gmail.maru4998.mplayer;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

class FileItem extends File{
	ArrayList<TextOrNumber> nameParts;
	String displayName;
	FileType type;
	String info;
	String detail;
	static HashMap<FileType, Integer> iconMap = null;
	static HashMap<String, FileType> extensionMap = null;
	
//コンストラクタ
	public FileItem(Context context, String path){
		super(path);
		loadDetails(context);
	}
	/**
	 * Looks the category up in iconMap; a category with no entry, such as null, gets the generic
	 * etc icon.
	 */
	private static int resolveIcon(Context context, FileType t){
		initTypeMaps(context);
		
		Integer iconId = iconMap.get(t);
		if(iconId != null){
			return iconId.intValue();
		}else{
			return R.drawable.ic_etc_icon_s;
		}
	}
	/**
	 * Checks in order: a ".." name, then directories, then regular files by the text after the
	 * last dot. Anything that is neither a file nor a directory, such as a path that does not
	 * exist, is NODEFINE.
	 */
	private static FileType classify(Context context, FileItem file){
		FileType t;
		initTypeMaps(context);
		
		String name = file.getName();
		if(name.equals("..")){
			return FileType.GOTO_PARENT;
		}
		if(file.isDirectory()){
			String canon;
			try{
				// If the canonical path cannot be resolved, the entry counts as a plain directory,
				// not a link.
				canon = file.getCanonicalPath();
			}catch(IOException e){
				return FileType.DIRECTORY;
			}
			// Any difference between the two paths gives SYMBOLIC_LINK, whether it comes from a
			// link anywhere along the path or from "." or ".." segments.
			if(file.getAbsolutePath().equals(canon))
				t = FileType.DIRECTORY;
			else
				t = FileType.SYMBOLIC_LINK;
		}else if(file.isFile()){
			String ext = null;
			int dotIndex = name.lastIndexOf('.');
			if(dotIndex != -1){
				// Only the last suffix is used, and case matters: "a.tar.gz" looks up "gz", and
				// "MP3" and "mp3" are separate keys.
				ext = name.substring(dotIndex + 1);
				if(ext != null){
					t = extensionMap.get(ext);
					if(t != null) return t;
				}
			}
			
			t = FileType.FILE;
		}else
			return FileType.NODEFINE;
		return t;
	}
	/**
	 * Splits a name into alternating runs of digits and non-digits; for example "ep12.mkv" becomes
	 * text "ep", number "12", text ".mkv". A part is emitted whenever the mark changes, and the
	 * extra step past the end flushes the last run. Character.isDigit also accepts non-ASCII
	 * digits, such as full-width ones.
	 */
	private static ArrayList<TextOrNumber> splitName(String name){
		char[] chars = name.toCharArray();
		if(chars == null)
			return null;
		if(name.startsWith("「Aチャンネル"))
			name = name + "";
		int rangeBegin = 0;
		int lastMark = 0;
		boolean makes = false;
		ArrayList<TextOrNumber> parts = new ArrayList<TextOrNumber>();
		for(int i = 0; i <= chars.length; i++){
			int mark;
			if(i < chars.length){
				mark = (Character.isDigit(chars[i])) ? 1 : 2;
				makes = (lastMark != 0 && lastMark != mark);
			}else{
				mark = lastMark;
				makes = true;
			}
			if(makes){
				TextOrNumber part = new TextOrNumber();
				String token = new String(chars, rangeBegin, i - rangeBegin);
				switch(lastMark){
				case 0:
					part.setText(token);
					break;
				case 1:
					part.setNumber(token);
					break;
				case 2:
					part.setText(token);
					break;
				}
				parts.add(part);
				rangeBegin = i;
			}
			lastMark = mark;
		}
		if(parts != null){
			// dbg
			String dbg = "";
			for(TextOrNumber part : parts){
				dbg += "[" + part.toString() +"]";
			}
			// dbg
		}
		return parts;
	}
	
	/**
	 * Removing through the key set's iterator deletes the entries from extensionMap itself, with
	 * no concurrent modification error.
	 */
	private static void removeExtensionsFor(FileType t){
		Set<String> set = extensionMap.keySet();
		if(set != null){
			Iterator<String> it = set.iterator();
			while(it.hasNext()){
				String ext = it.next();
				if(extensionMap.get(ext) == t){
					it.remove();
				}
			}
		}
	}
	/**
	 * Directory-like entries get a leading slash, and nameParts is split from that decorated name,
	 * so a directory "12abc" splits as "/", 12, "abc".
	 */
	private void loadDetails(Context context){
		type = classify(context, this);
		if(type == FileType.GOTO_PARENT || type == FileType.DIRECTORY || type == FileType.SYMBOLIC_LINK)
			displayName = "/" + getName() ;
		else
			displayName = getName();

		nameParts = splitName(displayName);
		info = "";
		detail = "";
		if(type == FileType.DIRECTORY){
			// リストアイテム収集
			String[] fnames;
			// list() returns null for an unreadable directory, which shows as "file:-". Otherwise
			// the count includes subdirectories, for example "file:3".
			fnames = list();

			// 表示情報
			info = "file:";
			if(fnames != null){
				info += list().length;
			}else{
				info += "-";
			}
		}else if(type == FileType.SYMBOLIC_LINK){
			info = "[link]";
			detail = "  ->";
			try{
				detail += getCanonicalPath();
			}catch(IOException e){
				// nop
			}
		}else if(isFile()){
			// Regular files show their last-modified date in the device's locale date format.
			Date lastdate = new Date(lastModified());
			info = DateFormat.getDateFormat(context).format(lastdate);
			if(type == FileType.IMAGE){
				BitmapFactory.Options op = new BitmapFactory.Options();
				// Bounds-only decoding reads just the image size without allocating pixels; on a
				// decode error outWidth and outHeight are -1.
				op.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(getAbsolutePath(), op);
				detail = "w:" + op.outWidth + " h:" + op.outHeight;
			}
		}
	}
	
	/**
	 * Runs on every classify. Each category is rebuilt when Config reports it dirty; for an
	 * extension shared by several categories, the later one wins (image over music over movie).
	 * iconMap is built only once.
	 */
	private static void initTypeMaps(Context context){
		// 拡張子マップ準備
		if(extensionMap == null)
			extensionMap = new HashMap<String, FileType>();
		// A category's extensions are loaded only while Config reports it dirty; until then its
		// files classify as FILE.
		if(Config.isExtensionDirty(0)){
			removeExtensionsFor(FileType.MOVIE);
			String[] exts = Config.getExtensions(0, context);
			if(exts != null){
				for(String ext : exts){
					extensionMap.put(ext, FileType.MOVIE);
				}
			}
		}			
		if(Config.isExtensionDirty(1)){
			removeExtensionsFor(FileType.MUSIC);
			String[] exts = Config.getExtensions(1, context);
			if(exts != null){
				for(String ext : exts){
					extensionMap.put(ext, FileType.MUSIC);
				}
			}
		}
		if(Config.isExtensionDirty(2)){
			removeExtensionsFor(FileType.IMAGE);
			String[] exts = Config.getExtensions(2, context);
			if(exts != null){
				for(String ext : exts){
					extensionMap.put(ext, FileType.IMAGE);
				}
			}
		}
		if(iconMap == null){
			iconMap = new HashMap<FileType, Integer>();
			iconMap.put(FileType.NODEFINE, R.drawable.ic_etc_icon_s);
			iconMap.put(FileType.GOTO_PARENT, R.drawable.ic_pardir_icon_s);
			iconMap.put(FileType.DIRECTORY, R.drawable.ic_dir_icon_s);
			iconMap.put(FileType.SYMBOLIC_LINK, R.drawable.ic_dir_icon_s);
			iconMap.put(FileType.FILE, R.drawable.ic_file_icon_s);
			iconMap.put(FileType.MUSIC, R.drawable.ic_music_icon_s);
			iconMap.put(FileType.MOVIE, R.drawable.ic_movie_icon_s);
			iconMap.put(FileType.IMAGE, R.drawable.ic_image_icon_s);
		}
	}
	// getter
	public int getIcon(Context context){
		return resolveIcon(context, type);
	}
	public ArrayList<TextOrNumber> getNameParts(){
		return nameParts;
	}
	public FileType getType(){
		return type;
	}
	public String getDisplayName(){
		return displayName;
	}
	public String getInfo(){
		return info;
	}
	public String getDetail(){
		return detail;
	}
	public boolean isPlayable(){
		if(type == FileType.MOVIE || type == FileType.MUSIC)
			return true;
		else
			return false;
	}
}
