/*
 * Prints a stock-on-hand report stamped with the current time. print_stock checks the printer
 * link, then sends the header and one line per inventory row that has a matching product. The
 * footer shows the number of lines, which print_body returns.
 */
package easy.saleorder;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;


/**
 * Prints the van's stock on hand (inventory_site.qtyonhand, in pieces) for each product, split
 * into cases and pieces by the product's denominator (pieces a case).
 */
public class mainprint_stock extends mainprint_ira {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.print_stock);
    }

    public void print_stock(View v)
    {
        if(!connected())
            return;
        // Formatted in the device's default time zone.
        print_head1(new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date()));
        int count = print_body();
        print_foot(count);
    }

    // One product a line: # (3), code and description (49), cases (7), pieces (10).
    public void printText_detail(String rect, String str_detail, String cs, String pc)
    {
        sendText(fit(rect, 3) + fit(str_detail, 49) + add_space_life(cs, 6) + add_space_life(pc, 9) + "\n");
    }

    // Prints one line a product and returns how many were printed.
    public int print_body()
    {
        String query = "select P.code,P.description,P.denominator,S.qtyonhand from inventory_site S " +
                "join product P on P.code = S.product_code order by P.display_sequence";

        Cursor cursor = database.rawQuery(query, null);
        int i_seq = 0;
        if(cursor.moveToFirst())
        {
            do
            {
                i_seq += 1;
                String detail = col(cursor, "code") + " " + col(cursor, "description");
                int qty = cursor.getInt(cursor.getColumnIndex("qtyonhand"));
                int num = cursor.getInt(cursor.getColumnIndex("denominator"));
                // Example: 27 pieces with 12 to a case give 2 cases and 3 pieces. A denominator of
                // 0 or less, or a null one read as 0, avoids dividing by zero and shows all 27 as
                // pieces.
                int cs = num > 0 ? qty / num : 0;
                int pc = num > 0 ? qty % num : qty;
                printText_detail(String.valueOf(i_seq), detail.trim(), String.valueOf(cs), String.valueOf(pc));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return i_seq;
    }

    public void print_head1(String date)
    {
        StringBuffer temp = new StringBuffer();
        temp.append("                      ใบรายงานสินค้าคงเหลือ").append("\r\n");
        temp.append(date).append("\r\n");
        temp.append(LINE).append("\r\n");
        temp.append(fit("#  รายการสินค้า", 52) + "     ลัง        ชิ้น").append("\r\n");
        temp.append(LINE).append("\r\n");

        sendText(temp.toString());
    }

    public void print_foot(int count)
    {
        StringBuffer temp = new StringBuffer();
        temp.append(LINE).append("\r\n");
        temp.append(" รวม " + count + " รายการ").append("\r\n");
        temp.append("\r\n").append("\r\n").append("\r\n");

        sendText(temp.toString());
    }
}
