package com.calvora.secnor;

import com.calvora.secnor.main.java.repo.local.LocalRepoConfigs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * For tests whose reports go to a temp directory saved as the report directory; the old one comes
 * back after each test.
 */
public abstract class ReportsInTempDir {
    /**
     * JUnit makes a fresh directory for each test and deletes it afterwards.
     */
    @TempDir
    protected Path reports;
    private DataFile reportDir;

    @BeforeEach
    protected void pointReportsAtTempDir() throws IOException {
        // The DataFile is made before the write, so restore() brings back the report directory
        // that was saved before.
        reportDir = new DataFile(LocalRepoConfigs.REPORT_DIRECTORY_FILE);
        reportDir.write(reports.toString());
    }

    @AfterEach
    protected void restoreReportDir() throws IOException {
        reportDir.restore();
    }

    /** The first file written to the report directory, once there is one. */
    protected Path report() throws Exception {
        return MainWindowSession.await(() -> {
            try (var files = Files.list(reports)) {
                // This is null while the directory is empty, so await keeps polling. With several
                // files, which one comes first is not defined.
                return files.findFirst().orElse(null);
            }
        });
    }

    /** The cells of a written .xlsx file's first sheet, as text. */
    public static List<List<String>> rows(Path file) throws IOException {
        List<List<String>> rows = new ArrayList<>();
        try (InputStream in = Files.newInputStream(file); XSSFWorkbook wb = new XSSFWorkbook(in)) {
            // POI iterators skip rows and cells that were never created, so such a gap shifts
            // later cells to the left.
            for (Row r : wb.getSheetAt(0)) {
                List<String> row = new ArrayList<>();
                // DataFormatter returns the text Excel shows, so a number comes back as "7", not
                // "7.0".
                for (Cell c : r) row.add(new DataFormatter().formatCellValue(c));
                rows.add(row);
            }
        }
        return rows;
    }
}
