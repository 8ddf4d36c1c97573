/*
 * Writes an array of strings to a text file, one per line, and reads a text file back into a list
 * of lines, using the platform default charset both ways.
 */
package com.kd.common.unit.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    public static boolean saveFiles(String[] fileStr, String fileName)
    {
        File file = new File(fileName);
        try
        {
            // Creates any missing parent folders, then deletes an existing file so the write
            // starts from an empty one.
            if (!file.getParentFile().exists())
            {
                file.getParentFile().mkdirs();
            }
            if (file.exists())
            {
                file.delete();
            }
            file.createNewFile();
            if (!file.canWrite())
            {
                return false;
            }
            FileWriter fileOut;
            try
            {
                fileOut = new FileWriter(file);
            }
            catch (IOException e)
            {
                return false;
            }
            try
            {
                // Every string, the last included, ends with CRLF whatever the platform; an empty
                // array leaves an empty file and still returns true.
                for (int i = 0; i < fileStr.length; i++)
                {
                    fileOut.write(fileStr[i]);
                    fileOut.write("\r\n");
                }
            }
            finally
            {
                fileOut.close();
            }

        }
        catch (Exception e)
        {
            // Any failure, including one from writing or closing, ends in false rather than an
            // exception.
            return false;
        }
        return true;

    }


    /**
     * 以行为单位读取文件，常用于读面向行的格式化文件
     *
     * @param fileName   文件名
     */
    public static List<String> readFileByLines(String fileName) {

        List<String> ret = new ArrayList<String>();
        File file = new File(fileName);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            // 一次读入一行，直到读入null为文件结束
            while ((tempString = reader.readLine()) != null) {
                // Lines are stored without their terminators.
                ret.add(tempString);
            }
            reader.close();
        } catch (IOException e) {
            // On a missing file or a read error, the lines read so far are returned, possibly
            // none.
            e.printStackTrace();
        } finally {
            // Covers the error path; on success the reader was already closed above, and closing
            // it again has no effect.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }

        return ret;
    }




}
