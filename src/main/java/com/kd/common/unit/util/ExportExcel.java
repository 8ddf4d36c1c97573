/*
 * Turns a JSON array into a one-sheet legacy Excel workbook. The sheet has a bold, centered header
 * row from nameArray and one row per object holding the values of the keys in propertyArray. Both
 * overloads build the sheet the same way. The first writes it to a timestamped file; the second
 * writes it to a stream the caller passes in and then closes that stream.
 */
package com.kd.common.unit.util;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExportExcel {
    /**
     * Writes a file on drive d: named title plus a timestamp; write errors are printed and thrown.
     */
    public static void excute(JSONArray objects, String[] nameArray, String[] propertyArray, String title) throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet(title);
        HSSFRow row = sheet.createRow(0);
        /**
         * 第一行是标题
         */
        HSSFCellStyle style = workbook.createCellStyle();
        HSSFFont font = workbook.createFont();
        font.setFontHeightInPoints((short) 11);
        font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        style.setFont(font);
        // Writes one header cell per name; nameArray needs at least as many entries as
        // propertyArray, since the data loop indexes both with j.
        for(int i = 0; i < nameArray.length; i++){
            HSSFCell cell = row.createCell(i);
            cell.setCellValue(nameArray[i]);
            cell.setCellStyle(style);
        }

        for(int i = 0;i < objects.size(); i++){
            // Data rows start at index 1, below the header.
            row = sheet.createRow(i + 1);
            JSONObject object = objects.getJSONObject(i);
            for(int j = 0; j < propertyArray.length; j++){
                // Each value goes in as a text cell.
                row.createCell(j).setCellValue(
                    object.getString(propertyArray[j]));
                // Width is 256 units per character of the longer label. With a 4-byte name and the
                // key "price" (5 bytes), the width is 5 * 256 = 1280. Byte counts use the platform
                // charset. Widths are set only inside this loop, so an empty array leaves the
                // default widths.
                int lengthName = nameArray[j].getBytes().length;
                int lengthProperty = propertyArray[j].getBytes().length;
                if (lengthName > lengthProperty){
                     sheet.setColumnWidth(j, lengthName * 256);
                }else{
                     sheet.setColumnWidth(j, lengthProperty * 256);
                }
            }
        }
        //序列化为文件
        try {
            SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmmss");
            Calendar ca = Calendar.getInstance();
            // The stamp has second precision, so two exports with the same title in the same
            // second write to the same path and the later one overwrites the earlier.
            String date= simple.format(ca.getTime());
            FileOutputStream fout = new FileOutputStream("d:/"+title+date+".xls");
            try {
                //写入Excel表格
                workbook.write(fout);
            } finally {
                //关闭写入  
                fout.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }

    public static void excute(JSONArray objects, String[] nameArray, String[] propertyArray, String title,OutputStream os) throws Exception {

        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet(title);
        HSSFRow row = sheet.createRow(0);
        /**
         * 第一行是标题
         */
        HSSFCellStyle style = workbook.createCellStyle();
        HSSFFont font = workbook.createFont();
        font.setFontHeightInPoints((short) 11);
        font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        style.setFont(font);
        for(int i = 0; i < nameArray.length; i++){
            HSSFCell cell = row.createCell(i);
            cell.setCellValue(nameArray[i]);
            cell.setCellStyle(style);
        }

        for(int i = 0;i < objects.size(); i++){
            row = sheet.createRow(i + 1);
            JSONObject object = objects.getJSONObject(i);
            for(int j = 0; j < propertyArray.length; j++){
                row.createCell(j).setCellValue(
                    object.getString(propertyArray[j]));
                // Same width rule as the file overload: the longer of name and key in bytes, times
                // 256.
                int lengthName = nameArray[j].getBytes().length;
                int lengthProperty = propertyArray[j].getBytes().length;
                if (lengthName > lengthProperty){
                     sheet.setColumnWidth(j, lengthName * 256);
                }else{
                     sheet.setColumnWidth(j, lengthProperty * 256);
                }
            }
        }
        // Errors while writing or closing are printed and thrown to the caller.
        try {
            //写入Excel表格
            workbook.write(os);
            //关闭写入  
            os.close();
        } catch (Exception e) {
            // The stream is closed only after a successful write; if write throws, close is
            // skipped before the exception is printed and rethrown.
            e.printStackTrace();
            throw e;
        }
    }

}
