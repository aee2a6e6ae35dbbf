/*
 * Builds the bill for one order from the local database and sends it to the printer as text in
 * three parts. print_head1 writes the company block, title, order and customer lines and the
 * column header. print_body writes the product lines and returns the sum of their amounts, from
 * which print_foot derives the discount before printing the totals and signature lines.
 * print_invoice runs these in that order and owns the header cursor, which both head and foot
 * read.
 */
package easy.saleorder;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;


/**
 * Prints the bill of one order (extra order_no) on the Bluetooth printer: the bill_company
 * heading, the customer, one line per product with cases, pieces and amount, and the totals.
 * print_no "1" marks a reprint, which is printed as a copy. visit_no finds the order when no
 * order_no is given.
 */
public class mainprint extends mainprint_ira {
    private String order_no;
    private String print_no;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.print_main);

        order_no = getIntent().getStringExtra("order_no");
        print_no = getIntent().getStringExtra("print_no");
        String visit_no = getIntent().getStringExtra("visit_no");
        if((order_no == null || order_no.length() == 0) && visit_no != null)
        {
            // If several headers share the visit, the first row returned is used. If there are
            // none, order_no stays empty and print_invoice will report the order as not found.
            Cursor c = database.rawQuery("select ORDER_NO from order_header where VISIT_ID = ?", new String[]{visit_no});
            if(c.moveToFirst())
            {
                order_no = c.getString(0);
            }
            c.close();
        }
        TextView tx_order_no = (TextView) findViewById(R.id.tx_order_no);
        tx_order_no.setText(nz(order_no));
    }

    public void print_invoice(View v)
    {
        if(!connected())
            return;
        // The left join keeps the order even when its customer row is gone; the customer columns
        // are then null.
        Cursor header = database.rawQuery("select H.ORDER_NO,H.ORDER_DATE,H.EXTENDED_AMOUNT,H.TAX_AMOUNT,H.TOTAL_AMOUNT," +
                "C.CUSTOMERS_CODE,C.name,C.address_line,C.address_line2,C.address_line3,C.Tumbon,C.city,C.postal_code " +
                "from order_header H left join customer C on C.id = H.CUSTOMER_ID where H.ORDER_NO = ?",
                new String[]{nz(order_no)});
        if(!header.moveToFirst())
        {
            header.close();
            Toast.makeText(this, "order not found", Toast.LENGTH_SHORT).show();
            return;
        }
        // print_body must run before print_foot, which needs its sum, and header must stay open
        // until print_foot is done.
        print_head1(header);
        double sum_lines = print_body();
        print_foot(header, sum_lines);
        header.close();
    }

    // Its own format: #,##0.00 prints a nought as 0.00 where mainprint_ira's prints .00.
    public static String priceformat(double price) {
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        return formatter.format(price);
    }

    // One product a line: # (3), code and description (38), cases (6), pieces (6), amount (16).
    public void printText_detail(String rect, String str_detail, String cs, String pc, String amount)
    {
        sendText(fit(rect, 3) + fit(str_detail, 38) + add_space_life(cs, 5) + add_space_life(pc, 5)
                    + add_space_life(amount, 15) + "\n");
    }

    // Prints the lines and returns the sum of their amounts (before discount and VAT).
    public double print_body()
    {
        // All lines of one product are merged into one row. Quantities ordered in cases (UOM 'CS')
        // and in pieces ('PC') are summed into separate columns, and LINE_AMOUNT is summed into
        // one amount, so 2 CS and 5 PC of one code give a single line with cases 2 and pieces 5.
        // Rows are sorted by their smallest display_sequence; a code with no product row has a
        // null sequence, which SQLite sorts first.
        String query = "select L.PRODUCT_CODE as code,ifnull(P.description,'') as description," +
                "sum(case L.UOM_CODE when 'CS' then L.QUANTITY_ORDERED else 0 end) as qty_cs," +
                "sum(case L.UOM_CODE when 'PC' then L.QUANTITY_ORDERED else 0 end) as qty_pc," +
                "sum(L.LINE_AMOUNT) as amount " +
                "from order_line L left join product P on P.code = L.PRODUCT_CODE " +
                "where L.ORDER_NO = ? group by L.PRODUCT_CODE,P.description order by min(P.display_sequence)";

        Cursor cursor = database.rawQuery(query, new String[]{nz(order_no)});
        int i_seq = 0;
        double sum = 0;
        if(cursor.moveToFirst())
        {
            do
            {
                i_seq += 1;
                // trim() below removes the trailing space left when the description is empty.
                String detail = col(cursor, "code") + " " + col(cursor, "description");
                double amount = cursor.getDouble(cursor.getColumnIndex("amount"));
                sum += amount;
                // getInt drops any fractional part of a summed quantity.
                printText_detail(String.valueOf(i_seq), detail.trim(),
                        String.valueOf(cursor.getInt(cursor.getColumnIndex("qty_cs"))),
                        String.valueOf(cursor.getInt(cursor.getColumnIndex("qty_pc"))),
                        priceformat(amount));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return sum;
    }

    public void print_head1(Cursor header)
    {
        StringBuffer temp = new StringBuffer();
        // Only the first bill_company row is used; if the table is empty, the bill starts at the
        // title.
        Cursor company = database.rawQuery("select * from bill_company", null);
        if(company.moveToFirst())
        {
            temp.append(col(company, "name")).append("\r\n");
            temp.append(col(company, "addr1")).append("\r\n");
            temp.append(col(company, "addr2")).append("\r\n");
            temp.append("โทร " + col(company, "tel") + "   เลขประจำตัวผู้เสียภาษี " + col(company, "tax")).append("\r\n");
        }
        company.close();

        String title = "                      ใบส่งสินค้า/ใบเสร็จรับเงิน";
        // Only the exact string "1" marks a copy; null or any other value prints the plain title.
        if("1".equals(print_no))
        {
            title += "  (สำเนา)";
        }
        temp.append(title).append("\r\n");
        temp.append(fit("เลขที่ : " + col(header, "ORDER_NO"), 44) + "วันที่ : " + col(header, "ORDER_DATE")).append("\r\n");
        temp.append("ลูกค้า : " + col(header, "CUSTOMERS_CODE") + " " + col(header, "name")).append("\r\n");
        // Empty address parts leave runs of spaces, which the replaceAll folds into one; trim()
        // removes those at the ends.
        String address = (col(header, "address_line") + " " + col(header, "address_line2") + " " + col(header, "address_line3") + " " +
                col(header, "Tumbon") + " " + col(header, "city") + " " + col(header, "postal_code")).trim().replaceAll(" +", " ");
        temp.append("ที่อยู่ : " + address).append("\r\n");
        temp.append(LINE).append("\r\n");
        temp.append(fit("#  รายการสินค้า", 41) + "    ลัง    ชิ้น        จำนวนเงิน").append("\r\n");
        temp.append(LINE).append("\r\n");

        sendText(temp.toString());
    }

    private String total_line(String label, double amount)
    {
        // All five totals are built here, so they share one layout: 27 spaces, then the label,
        // then the amount from priceformat.
        return fit(add_space(27) + label, 53) + add_space_life(priceformat(amount), 15) + "\r\n";
    }

    public void print_foot(Cursor header, double sum_lines)
    {
        double before_vat = header.getDouble(header.getColumnIndex("EXTENDED_AMOUNT"));
        // The discount is how far the lines' sum exceeds the header's before-VAT amount, rounded
        // half up to 2 decimals. Example: lines totalling 1000.00 and an EXTENDED_AMOUNT of 950.00
        // give 50.00. A header above the lines prints a negative discount.
        double discount = Math.round((sum_lines - before_vat) * 100) / 100.0;

        StringBuffer temp = new StringBuffer();
        temp.append(LINE).append("\r\n");
        temp.append(total_line("รวมเงิน", sum_lines));
        temp.append(total_line("ส่วนลด", discount));
        temp.append(total_line("มูลค่าก่อนภาษี", before_vat));
        temp.append(total_line("ภาษีมูลค่าเพิ่ม", header.getDouble(header.getColumnIndex("TAX_AMOUNT"))));
        temp.append(total_line("รวมทั้งสิ้น", header.getDouble(header.getColumnIndex("TOTAL_AMOUNT"))));
        temp.append(LINE).append("\r\n");
        temp.append("\r\n");
        temp.append(" ผู้รับสินค้า : ____________________   ผู้ส่งสินค้า : ____________________").append("\r\n");
        temp.append("\r\n").append("\r\n").append("\r\n");

        sendText(temp.toString());
    }
}
