/*
 * Static helpers that turn a file's name, a file's size and a string array into short text for log
 * messages; a null file gives an empty name or a size of zero bytes.
 */
package com.cydatia.search.foundation.common.logger;

import java.io.File;

/**
 * Utility class that formats info for log messages.
 */
public class SplunkLoggerUtil {

    public static String getFileName(File f) {
        String fileName = "";
        if (f!=null) {
            fileName = f.getName();
        }
        return fileName;
    }

    public static String getFileSize(File f) {
        long fileSize = 0;
        if (f!=null) {
            fileSize = f.length();
        }
        String retStr = fileSize + " Byte";
        // Sizes up to 1024 stay in bytes; larger ones are divided by 1024 with integer division,
        // so 2560 bytes shows as 2 KB.
        if (fileSize>1024) {
            fileSize = fileSize/1024;
            retStr = fileSize + " KB";
        }
        return retStr;
    }

    /**
     * Convert param string array to a comma delimited string
     */
    public static String arrayToCommaDelimitedString(String[] array) {

        // A null or empty array gives an empty string.
        if(array!=null && array.length>=1) {
		    if (array.length==1) {
		        return array[0];
		    } else {
		    	StringBuilder sb = new StringBuilder();
		    	for (int i = 0; i < array.length; i++) {
		    		// A comma goes before every element but the first, so {a,b,c} becomes a,b,c
		    		// with no spaces.
		    		if (i > 0)
		    			sb.append(",");	
		    		sb.append(array[i]);
		    	}
		    	return sb.toString();
		    }
        } else {
            return "";
        }

    }
}
