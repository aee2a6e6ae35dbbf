/*
 * Prints a collection report for one day. The date is held in year, month and day, set to today in
 * onCreate and changed by the picker dialog. returnDate writes it into a read-only field, and
 * print_receipt reads that field's text back as the key for every query. print_head1, print_body
 * and print_foot send their parts in turn, and body and foot select the same orders (that
 * ORDER_DATE, cancelled = 'N'), so the foot's count and sum match the printed lines.
 */
package easy.saleorder;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.util.Calendar;


/**
 * Prints the money collected on the chosen day: each order of that date that is not cancelled,
 * with its customer and total, and the sum of the totals.
 */
public class mainprint_receipt extends mainprint_ira {
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog.
     */
    static final int DATE_PICKER_ID = 1111;
    private EditText et_date_report;
    // The picker's date; month counts from 0 as in Calendar.
    private int year;
    private int month;
    private int day;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.print_receipt);

        Calendar cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        et_date_report = (EditText) findViewById(R.id.et_date_report);
        // Without a key listener the field can't be typed into, so the date is changed through the
        // picker.
        et_date_report.setKeyListener(null);
        // Calendar months count from 0, so 1 is added for display only; the picker is given month
        // unchanged.
        returnDate(year, month + 1, day);
    }

    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
        {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            returnDate(year, month + 1, day);
        }
    };

    public void selectDate(View v)
    {
        showDialog(DATE_PICKER_ID);
    }

    // Shows the date as MM/DD/YYYY, the form order_header.ORDER_DATE holds.
    public void returnDate(int year, int month, int day)
    {
        // Numbers up to 9 get a leading zero so month and day are always two digits: 3 becomes
        // "03", and 12 stays "12".
        String r_order_date = (month <= 9 ? "0" + month : "" + month) + "/" + (day <= 9 ? "0" + day : "" + day) + "/" + year;
        et_date_report.setText(r_order_date);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        switch (id)
        {
            case DATE_PICKER_ID:
                return new DatePickerDialog(this, pickerListener, year, month, day);
        }
        return null;
    }

    public void print_receipt(View v)
    {
        if(!connected())
            return;
        // The text is used as shown and must equal ORDER_DATE character for character.
        String date = et_date_report.getText().toString();
        print_head1(date);
        print_body(date);
        print_foot(date);
    }

    // One order a line: # (3), order number (16), customer code and name (34), total (16).
    public void printText_detail(String rect, String order_no, String customer, String amount)
    {
        sendText(fit(rect, 3) + fit(order_no, 16) + fit(customer, 34) + add_space_life(amount, 15) + "\n");
    }

    // Its own format: #,##0.00 prints a nought as 0.00 where mainprint_ira's prints .00.
    public static String priceformat(double price) {
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        return formatter.format(price);
    }

    public void print_body(String d1)
    {
        // The subquery groups customer by id, so duplicate customer rows can't print an order
        // twice. The left join and ifnull keep orders whose customer is gone, printing them with
        // an empty code and name.
        String query = "select H.ORDER_NO,H.TOTAL_AMOUNT,ifnull(C.CUSTOMERS_CODE,'') as CUSTOMERS_CODE,ifnull(C.name,'') as name " +
                "from order_header H left join (select id,CUSTOMERS_CODE,name from customer group by id) C on C.id = H.CUSTOMER_ID " +
                "where H.ORDER_DATE = ? and H.cancelled = 'N' order by H.ORDER_NO";

        Cursor cursor = database.rawQuery(query, new String[]{d1});
        int i_seq = 0;
        if(cursor.moveToFirst())
        {
            do
            {
                i_seq += 1;
                // trim() removes the stray space when the code or name is empty.
                String customer = col(cursor, "CUSTOMERS_CODE") + " " + col(cursor, "name");
                printText_detail(String.valueOf(i_seq), col(cursor, "ORDER_NO"), customer.trim(),
                        priceformat(cursor.getDouble(cursor.getColumnIndex("TOTAL_AMOUNT"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    public void print_head1(String date)
    {
        StringBuffer temp = new StringBuffer();
        temp.append("                      ใบรายงานการเก็บเงิน").append("\r\n");
        temp.append(date).append("\r\n");
        temp.append(LINE).append("\r\n");
        temp.append(fit("#  เลขที่บิล", 19) + fit("ลูกค้า", 34) + "        จำนวนเงิน").append("\r\n");
        temp.append(LINE).append("\r\n");

        sendText(temp.toString());
    }

    public void print_foot(String d1)
    {
        // An aggregate with count(*) always returns one row, so moveToFirst succeeds even on a day
        // with no orders, and ifnull turns the empty sum into 0.
        Cursor sum = database.rawQuery("select count(*) as count_order,ifnull(sum(TOTAL_AMOUNT),0) as total_order " +
                "from order_header where ORDER_DATE = ? and cancelled = 'N'", new String[]{d1});
        sum.moveToFirst();
        StringBuffer temp = new StringBuffer();
        temp.append(LINE).append("\r\n");
        temp.append(fit(" รวม " + sum.getInt(sum.getColumnIndex("count_order")) + " บิล", 53)
                + add_space_life(priceformat(sum.getDouble(sum.getColumnIndex("total_order"))), 15)).append("\r\n");
        sum.close();
        temp.append(LINE).append("\r\n");
        temp.append("\r\n");
        temp.append(" ผู้ส่งเงิน : ____________________   ผู้รับเงิน : ____________________").append("\r\n");
        temp.append("\r\n").append("\r\n").append("\r\n");

        sendText(temp.toString());
    }
}
