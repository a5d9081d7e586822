/*
 * Supplies a prebuilt SQLite file, rapdata.db, and reads shape, colour, quality, size and rate
 * data from it. Building the helper copies that file into the app's databases folder, either from
 * the assets or from a given path, but only when the file is not there yet. The reading methods
 * call isTableExists with openDb true to get a connection in myDataBase, and most of them then
 * swap it for a read-write one through openDataBase. Each query that runs ends with close().
 * myDataBase is one shared field, so two calls that overlap would replace or close each other's
 * connection.
 */
package pellavan.in.PureLab.helper;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import pellavan.in.PureLab.model.Colmast;
import pellavan.in.PureLab.model.Qualitymast;
import pellavan.in.PureLab.model.RapFillItem;
import pellavan.in.PureLab.model.Shapmast;
import pellavan.in.PureLab.model.SizeSrksizeIpadcpsmast;
import pellavan.in.PureLab.util.CommonUtility;

public class LiveBaseHelper extends SQLiteOpenHelper {
    /**
     * The constructor replaces DB_PATH with the folder that getDatabasePath reports, plus a
     * trailing slash. Because the field is static, every instance shares the last value set.
     */
    private static String DB_NAME = "rapdata.db";
    private static String DB_PATH = "/data/data/pellavan.in.PureLab/databases/";
    private SQLiteDatabase myDataBase;
    private final Context myContext;
    /**
     * isassets chooses the asset copy over the file at path. isFirstTime chooses the copy without
     * a progress dialog.
     */
    private boolean isassets;
    private String path;
    boolean isFirstTime;

    public LiveBaseHelper(Context context, boolean isassets, String path, boolean isFirstTime) {
        super(context, DB_NAME, null, 1);
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        this.myContext = context;
        this.isassets = isassets;
        this.path = path;
        this.isFirstTime = isFirstTime;
        // An IOException from the copy is only printed, so the helper is still built. The Error
        // thrown by createDataBase is not an Exception, so it passes this catch and reaches the
        // caller.
        try {
            createDataBase(isFirstTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createDataBase(boolean isFirstTime) throws IOException {
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            // getWritableDatabase makes SQLite create the file and its folder. close() then
            // releases it so the copy can overwrite it.
            this.getWritableDatabase();
            this.close();
            // Both copies finish before this method returns; the one of a later run shows a
            // progress dialog meanwhile.
            if (isFirstTime)
                copyDataBasewithoutpd();
            else
                try {
                    copyDataBase();
                } catch (IOException e) {
                    // Only failures opening the input reach here. Errors during the copy are
                    // printed inside the runnable.
                    throw new Error("Error copying database");
                }
        }
    }

    /**
     * This checks existence only; a copy that fails deletes the file, so the next run copies again.
     */
    public boolean checkDataBase() {
        String myPath = DB_PATH + DB_NAME;
        File f = new File(myPath);
        return f.exists();
    }

    /**
     * Copies synchronously on the caller's thread. If the input cannot be opened, the exception
     * goes to the caller and nothing is deleted. A failure while copying deletes the partial
     * output.
     */
    private void copyDataBasewithoutpd() throws IOException {
        InputStream myInput = null;
        if (isassets) {
            myInput = myContext.getAssets().open("databases/" + DB_NAME);
        } else {
            myInput = new FileInputStream(path);
        }
        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        // Open the empty db as the output stream
        OutputStream myOutput;
        try {
            myOutput = new FileOutputStream(outFileName);
            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, and the > 0 test also stops on a
            // zero-length read.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            // Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            new File(outFileName).delete();
        } catch (IOException e) {
            e.printStackTrace();
            new File(outFileName).delete();
        }
    }

    private void copyDataBase() throws IOException {
        InputStream myInput = null;

        if (isassets) {
            myInput = myContext.getAssets().open("databases/" + DB_NAME);
        } else {
            myInput = new FileInputStream(path);
        }

        // The anonymous Runnable can only use a final reference, so the opened stream is copied
        // into one here.
        final InputStream input = myInput;
        // Copy while a progress dialog is shown
        showProgressDialog(myContext, new Runnable() {
            @Override
            public void run() {
                String outFileName = DB_PATH + DB_NAME;
                OutputStream myOutput;
                try {
                    myOutput = new FileOutputStream(outFileName);
                    // transfer bytes from the inputfile to the outputfile
                    byte[] buffer = new byte[1024];
                    int length;

                    while ((length = input.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }

                    // Close the streams
                    myOutput.flush();
                    myOutput.close();
                    input.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    new File(outFileName).delete();
                } catch (IOException e) {
                    e.printStackTrace();
                    new File(outFileName).delete();
                }
            }
        });


    }

    /**
     * The dialog is shown on the caller's thread, so cont must be able to host a window, for
     * example an Activity. The runnable then runs on the caller's thread too, so the file is
     * complete before the helper's first query.
     */
    void showProgressDialog(Context cont, final Runnable runnable) {
        final ProgressDialog ringProgressDialog = ProgressDialog.show(cont, "", "Please Wait..", true);
        ringProgressDialog.setCancelable(false);
        runnable.run();
        ringProgressDialog.dismiss();
    }

    /**
     * Assigns a new read-write connection to the copied file. The previous connection is not
     * closed here; close() later shuts this one and the helper's own. On failure the error is
     * printed and myDataBase keeps its old value.
     */
    public void openDataBase() {
        // Open the database
        String myPath = DB_PATH + DB_NAME;
        try {
            this.myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
    }

    @Override
    public synchronized void close() {
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createDataBase(isFirstTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * With openDb true, it first makes sure myDataBase is open. If that connection is writable, it
     * closes it and asks the helper for a readable one. With openDb false, myDataBase must already
     * be open. The table name is passed as a query argument, and any matching row in sqlite_master
     * means true.
     */
    public boolean isTableExists(String tableName, boolean openDb) {
        if (openDb) {
            if (myDataBase == null || !myDataBase.isOpen()) {
                myDataBase = getReadableDatabase();
            }

            if (!myDataBase.isReadOnly()) {
                myDataBase.close();
                myDataBase = getReadableDatabase();
            }
        }

        Cursor cursor = myDataBase.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    public ArrayList<Shapmast> getallshaplist() {
        ArrayList<Shapmast> shapmastList = new ArrayList<>();
        // The result is ignored; only the connection it opens is used. If SHPMAST is missing,
        // rawQuery throws instead of the method returning null as the other readers do.
        this.isTableExists("SHPMAST", true);
        this.openDataBase();
        String selectQuery = "SELECT * FROM SHPMAST ORDER BY ORD ASC";
        Cursor c = myDataBase.rawQuery(selectQuery, null);
        Log.e("DATA_SHPMAST", String.valueOf(c.getColumnCount()));
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    Shapmast shapmast = new Shapmast();
                    shapmast.setScode(c.getString(c.getColumnIndex("S_CODE")));
                    shapmast.setSname(c.getString(c.getColumnIndex("S_NAME")));
                    shapmast.setNs_code(c.getString(c.getColumnIndex("NS_CODE")));
                    shapmast.setOrd(c.getString(c.getColumnIndex("ORD")));
                    // Rows are ordered by ORD, so the lowest ORD starts out selected.
                    if (c.getPosition() == 0)
                        shapmast.setSelection(true);
                    else
                        shapmast.setSelection(false);
                    shapmastList.add(shapmast);
                } while (c.moveToNext());
            }
        }
        if (c != null)
            c.close();
        this.close();
        return shapmastList;
    }

    public ArrayList<Colmast> getallcolorlist() {
        ArrayList<Colmast> colmastList = new ArrayList<>();
        if (this.isTableExists("COLMAST", true)) {
            this.openDataBase();
            String selectQuery = "SELECT * FROM  COLMAST";
            Cursor c = myDataBase.rawQuery(selectQuery, null);
            CommonUtility.Log("DATA_COLMAST", String.valueOf(c.getColumnCount()));
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        Colmast colmast = new Colmast();
                        colmast.setCcode(c.getString(c.getColumnIndex("C_CODE")));
                        colmast.setCname(c.getString(c.getColumnIndex("C_NAME")));
                        colmast.setOrd(c.getString(c.getColumnIndex("ORD")));
                        // The fourth row returned starts out selected; with fewer than four rows
                        // none is. The query has no ORDER BY, so SQLite's scan order decides which
                        // row is fourth.
                        if (c.getPosition() == 3)
                            colmast.setSelection(true);
                        else
                            colmast.setSelection(false);
                        colmastList.add(colmast);
                    } while (c.moveToNext());
                }
            }
            if (c != null)
                c.close();
            this.close();
            return colmastList;
        } else {
            // A missing table gives null, not an empty list, so callers must check for both.
            return null;
        }
    }

    public ArrayList<Qualitymast> getallqualitylist() {
        ArrayList<Qualitymast> qualitymastArrayList = new ArrayList<>();
        if (this.isTableExists("QUAMAST", true)) {
            this.openDataBase();
            String selectQuery = "SELECT * FROM  QUAMAST";
            Cursor c = myDataBase.rawQuery(selectQuery, null);
            CommonUtility.Log("DATA_QUAMAST", String.valueOf(c.getColumnCount()));
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        Qualitymast qualitymast = new Qualitymast();
                        qualitymast.setQcode(c.getString(c.getColumnIndex("Q_CODE")));
                        qualitymast.setQname(c.getString(c.getColumnIndex("Q_NAME")));
                        qualitymast.setO_code(c.getString(c.getColumnIndex("O_CODE")));
                        qualitymast.setOrd(c.getString(c.getColumnIndex("ORD")));
                        // As with colours, the fourth row is selected, with no ORDER BY.
                        if (c.getPosition() == 3)
                            qualitymast.setSelection(true);
                        else
                            qualitymast.setSelection(false);
                        qualitymastArrayList.add(qualitymast);
                    } while (c.moveToNext());
                }
            }
            if (c != null)
                c.close();
            this.close();
            return qualitymastArrayList;
        } else {
            return null;
        }
    }

    /**
     * Reads one rate cell from RAPORG after clamping the inputs. Any shape but R becomes PE. The
     * order number chooses column Q1 to Q11 and is capped at 11. For R, size codes below 5 become
     * 5. Colour codes above 14 become 14. Example: shape "P", size 3, colour 16 and order 13 read
     * Q11 where SZ_CODE=3, S_CODE='PE' and C_CODE=14.
     */
    public Double getOrgRapRate(int pSz_Code, int pC_Code, int pOrdno, String pS_CODE, String pSName, String pOCode, double pDiscount) {
        Double origRate = 0.0;
        if (pS_CODE.equalsIgnoreCase("R") == false)
            pS_CODE = "PE";
        if (pOrdno > 11)
            pOrdno = 11;

        // Returns null only when RAPORG is missing. A lookup with no matching row gives 0.0.
        if (this.isTableExists("RAPORG", true)) {
            if (pS_CODE.equalsIgnoreCase("R") && pSz_Code < 5) {
                pSz_Code = 5;
            }
            if (pC_Code > 14)
                pC_Code = 14;
            // COUNT(*) without GROUP BY makes SQLite return exactly one row. When no row matches,
            // the Q column is NULL and IFNULL turns it into 0.
            String sql = "SELECT IFNULL(" + "Q".concat(String.valueOf(pOrdno)) + ",0) Value,'ORGR' Key,"
                    + "COUNT(*) AS Tot FROM RAPORG WHERE "
                    + "SZ_CODE=" + pSz_Code + " AND S_CODE ='" + pS_CODE + "' AND C_CODE =" + pC_Code + " AND 1 =1";
            // Runs on the connection that isTableExists left in myDataBase; openDataBase is not
            // called here.
            Cursor c = myDataBase.rawQuery(sql, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        origRate = Double.parseDouble(c.getString(c.getColumnIndex("Value")));
                        CommonUtility.Log("origRate", String.valueOf(origRate));
                    } while (c.moveToNext());
                }
            }
            if (c != null)
                c.close();
            this.close();
            return origRate;
        } else
            return null;

    }

    public void deleteRapOrg() {
        this.openDataBase();
        String sql = "DELETE from RAPORG";
        // rawQuery runs its statement only when the cursor first moves, so moveToFirst is what
        // actually deletes the rows. The empty loop reads nothing.
        Cursor c = myDataBase.rawQuery(sql, null);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                } while (c.moveToNext());
            }
        }
        if (c != null)
            c.close();
        this.close();
    }

    /**
     * Writes one RAPORG row from the item's size, colour, shape and Q1 to Q11 values. insert
     * returns the new row id, or -1 on failure, and the result is narrowed to int.
     */
    public int insertRow(RapFillItem rapFillItem) {
        this.openDataBase();
        ContentValues initialValues = new ContentValues();
        initialValues.put("SZ_CODE", rapFillItem.getSZ_CODE());
        initialValues.put("C_CODE", rapFillItem.getC_CODE());
        initialValues.put("S_CODE", rapFillItem.getSCode());
        initialValues.put("Q1", rapFillItem.getQ1());
        initialValues.put("Q2", rapFillItem.getQ2());
        initialValues.put("Q3", rapFillItem.getQ3());
        initialValues.put("Q4", rapFillItem.getQ4());
        initialValues.put("Q5", rapFillItem.getQ5());
        initialValues.put("Q6", rapFillItem.getQ6());
        initialValues.put("Q7", rapFillItem.getQ7());
        initialValues.put("Q8", rapFillItem.getQ8());
        initialValues.put("Q9", rapFillItem.getQ9());
        initialValues.put("Q10", rapFillItem.getQ10());
        initialValues.put("Q11", rapFillItem.getQ11());

        int result = (int) myDataBase.insert("RAPORG", null, initialValues);

        this.close();
        return result;

    }

    /**
     * Finds the size band that holds pCarat, which is written into the SQL as a number checked
     * against FSIZE and TSIZE; for example, 0.5 gives "0.5 BETWEEN FSIZE AND TSIZE". Because of
     * COUNT(*), the list holds a single entry. Val is a matching SZ_CODE, or 0 when no band
     * matches, and Tot counts the bands that matched.
     */
    public ArrayList<SizeSrksizeIpadcpsmast> getSzCode(double pCarat, String pSName, String pSHCode) {

        if (this.isTableExists("OSIZEMAST", true)) {
            String sql = "SELECT IFNULL(SZ_CODE,0) AS Val,'SZ_CODE' Key, COUNT(*) AS Tot"
                    + " FROM OSIZEMAST WHERE "
                    + pCarat + " BETWEEN FSIZE AND TSIZE";
            // The SQL text is built first, but the query then runs on the read-write connection
            // that openDataBase opens.
            this.openDataBase();
            Cursor cursor = myDataBase.rawQuery(sql, null);
            ArrayList<SizeSrksizeIpadcpsmast> list = new ArrayList<>();
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        SizeSrksizeIpadcpsmast srksizeIpadcpsmast = new SizeSrksizeIpadcpsmast();
                        srksizeIpadcpsmast.setKey(cursor.getString(cursor.getColumnIndex("Key")));
                        srksizeIpadcpsmast.setVal(cursor.getString(cursor.getColumnIndex("Val")));
                        srksizeIpadcpsmast.setTot(cursor.getString(cursor.getColumnIndex("Tot")));
                        list.add(srksizeIpadcpsmast);
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null)
                cursor.close();
            this.close();
            return list;
        } else {
            return null;
        }

    }

}
