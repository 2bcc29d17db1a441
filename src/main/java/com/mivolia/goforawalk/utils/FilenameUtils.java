/*
 * Builds a file name from the current time to the second, followed by a random int, giving
 * fourteen digits and then a number.
 */
package com.mivolia.goforawalk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class FilenameUtils {

    public static String getRandomName(){
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = format.format(new Date());
        // nextInt can be negative, so the name may contain a minus sign.
        fileName += String.valueOf(new Random().nextInt());
        return fileName;
    }
}
