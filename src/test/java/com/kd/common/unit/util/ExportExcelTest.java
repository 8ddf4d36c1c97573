/*
 * Exercises both forms of ExportExcel.excute. The stream form is read back with POI to check the
 * sheet name, the bold headers, the column widths and the cell types, and that a row lacking a key
 * is rejected. The file form must write exactly one .xls file, named from the sheet name and a
 * timestamp, into the "d:" directory.
 */
package com.kd.common.unit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.junit.Test;

public class ExportExcelTest {

    /**
     * The Chinese name occupies more bytes than characters, and the second row holds a number, so
     * the test can check that numbers become string cells.
     */
    private final JSONArray rows = JSONArray.fromObject("[{\"name\":\"张三\",\"ageInYears\":30},{\"name\":\"Li\",\"ageInYears\":4}]");
    private final String[] names = {"Full name", "Age"};
    private final String[] keys = {"name", "ageInYears"};

    @Test
    public void streamFormLaysOutSheet() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExportExcel.excute(rows, names, keys, "people", out);
        HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
        HSSFSheet sheet = book.getSheet("people");
        for (int j = 0; j < names.length; j++) {
            HSSFCell header = sheet.getRow(0).getCell(j);
            assertEquals(names[j], header.getStringCellValue());
            assertTrue(header.getCellStyle().getFont(book).getBold());
            // Width is 256 per byte of the longer of the header and the key. "Full name" has 9
            // bytes and "name" has 4, giving 2304. "Age" has 3 and "ageInYears" has 10, giving
            // 2560.
            assertEquals(Math.max(names[j].getBytes().length, keys[j].getBytes().length) * 256, sheet.getColumnWidth(j));
        }
        assertEquals("张三", sheet.getRow(1).getCell(0).getStringCellValue());
        // The number 4 is stored as a string cell, not as a numeric one.
        assertEquals(CellType.STRING, sheet.getRow(2).getCell(1).getCellTypeEnum());
        assertEquals("4", sheet.getRow(2).getCell(1).getStringCellValue());

        JSONArray lacking = JSONArray.fromObject("[{\"name\":\"Li\"}]");
        // The second key is absent from this row, and the JSON library's exception reaches the
        // caller.
        assertThrows(JSONException.class, () -> ExportExcel.excute(lacking, names, keys, "people", new ByteArrayOutputStream()));
    }

    @Test
    public void fileFormWritesTimestampedFile() throws Exception {
        File dir = new File("d:");
        // mkdir must return true, so the directory must not exist beforehand. The finally block
        // removes it along with its contents.
        assertTrue(dir.mkdir());
        try {
            SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss");
            String before = "people" + stamp.format(new Date()) + ".xls";
            ExportExcel.excute(rows, names, keys, "people");
            String after = "people" + stamp.format(new Date()) + ".xls";
            String[] files = dir.list();
            assertEquals(1, files.length);
            // yyyyMMddHHmmss stamps sort lexically in time order. The written name must therefore
            // fall between the names stamped just before and just after the call.
            assertTrue(files[0].compareTo(before) >= 0 && files[0].compareTo(after) <= 0);
        } finally {
            for (File file : dir.listFiles()) {
                file.delete();
            }
            dir.delete();
        }
    }
}
