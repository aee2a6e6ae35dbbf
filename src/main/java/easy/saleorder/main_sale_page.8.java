package easy.saleorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Activity that holds the state of one customer visit and writes that visit's results to the local
 * SQLite database. The fields are filled before save_order runs and are read as they stand at
 * confirmation time.
 */
public class main_sale_page extends Activity {

	private String get_user_id;
	private String get_user_code;

	private SQLiteDatabase database;

	private TextView tx_order_date;

	private String tx_sel_id;
	private String tx_sel_cust;
	String tx_customer_class;
	private String gen_visit_no;
	private String gen_order_no;

	int sku_count;
	int sku_total;
	int next_order_no;

	String s_order_date;
	String payterm_id;

	int get_old_sku;
	int get_old_volume;

	private TextView tx_volume_sum;
	String seller_type;
	private String complie01;
	double volume_vat;
	double volume_bf_vat;
	double volume_total_vat;
	private double line_discunt;
	double line_amount;
	private double line_discunt_amount;
	private double After_Discount;
	private double vat_amount;
	String tx_customer_disc;
	double dou_customer_disc;
	int cut_inven;
	Double DISC_1;
	Double DISC_2;
	Double DISC_3;
	Double DISC_3_AMT;
	Double line_discunt_1;
	Double line_discunt_2;
	Double line_discunt_3;

	// GPS

	String CVR_gpstime;
	SimpleDateFormat record_time;
	SimpleDateFormat time_only;

	int battery_level;
	private String getend_time;
	private String getend_time_only;
	private double lat;
	private double lon;
	private double lat_fst;
	private double long_fst;
	String warn_gps_en;
	String audit_gps_en;

	String wrn_save;

	// ++++ methods ++++//

	public void save_order() {

		// Writes happen only from the positive button, after the dialog is dismissed, so
		// save_order itself returns at once without writing. The negative button writes nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(wrn_save);
		builder.setMessage("\u0e01\u0e14 \u0e43\u0e0a\u0e48 \u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01 \u0e41\u0e25\u0e30 Sync \u0e2a\u0e48\u0e07\u0e2d\u0e2d\u0e23\u0e4c\u0e40\u0e14\u0e2d\u0e23\u0e4c");
		builder.setNegativeButton("\u0e44\u0e21\u0e48", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.setPositiveButton("\u0e43\u0e0a\u0e48", new DialogInterface.OnClickListener() {
			// Step order matters. MEASURE rows go into chk_priority first and visibility hits may
			// then replace them. The SBD score reads callsheet before this visit's rows are added,
			// and the order lines are written before the header.
			public void onClick(DialogInterface dialog, int which) {

				// update data for chk_priority

				Cursor cursor10 = database.rawQuery(
						"select * from MEASURE ", null);

				// Every MEASURE row is copied to MEASURE_tran under this visit. HIT_MISS and code
				// must be non-null, and code must have at least two characters for the "CD" prefix
				// test.
				if (cursor10.getCount() > 0) {

					cursor10.moveToFirst();

					do {

						ContentValues cv = new ContentValues();

						cv.put("visit_code", gen_visit_no);
						cv.put("measure_detail_id",
								cursor10.getString(cursor10
										.getColumnIndex("detail_id")));
						cv.put("HIT_MISS", cursor10.getString(cursor10
								.getColumnIndex("HIT_MISS")));

						database.insert("MEASURE_tran", null, cv);

						// Only hits whose code starts with "CD" become priority checks, at seq
						// "2".
						if (cursor10
								.getString(cursor10.getColumnIndex("HIT_MISS"))
								.equals("Y")
								&& cursor10
										.getString(
												cursor10.getColumnIndex("code"))
										.substring(0, 2).equals("CD")) {

							ContentValues cv2 = new ContentValues();

							cv2.put("CUSTOMERS_CODE", tx_sel_cust);
							cv2.put("seq", "2");
							cv2.put("chk_date", s_order_date);
							cv2.put("code", cursor10.getString(cursor10
											.getColumnIndex("code")));

							database.insert("chk_priority", null, cv2);

						}

					} while (cursor10.moveToNext());

				}

				// update data for chk_priority
				String query = "select * from VISIBILITY where class = trim(?)";

				// The class is looked up with an "HFS" prefix and trimmed by SQLite, so class "A "
				// matches VISIBILITY.class "HFSA".
				Cursor cursor9 = database.rawQuery(query,
						new String[] { "HFS" + tx_customer_class });

				if (cursor9.getCount() > 0) {

					cursor9.moveToFirst();

					do {

						ContentValues cv = new ContentValues();

						cv.put("visit_code", gen_visit_no);
						cv.put("visibility_detail_id", cursor9
								.getString(cursor9.getColumnIndex("detail_id")));
						cv.put("HIT_MISS", cursor9.getString(cursor9
								.getColumnIndex("HIT_MISS")));
						cv.put("parthname", cursor9.getString(cursor9
								.getColumnIndex("parthname")));
						cv.put("filename", cursor9.getString(cursor9
								.getColumnIndex("filename")));

						database.insert("VISIBILITY_tran", null, cv);

						if (cursor9.getString(cursor9.getColumnIndex("HIT_MISS"))
								.equals("Y")) {

							// Deleting by customer, date and code before inserting leaves one
							// chk_priority row per code. A visibility hit at seq "1" replaces any
							// seq "2" row written from MEASURE above for the same code.
							database.delete(
									"chk_priority",
									"CUSTOMERS_CODE = ? and chk_date = ? and code = ?",
									new String[] {
											String.valueOf(tx_sel_cust),
											String.valueOf(s_order_date),
											String.valueOf(cursor9.getString(cursor9.getColumnIndex("code"))) });

							ContentValues cv2 = new ContentValues();

							cv2.put("CUSTOMERS_CODE", tx_sel_cust);
							cv2.put("seq", "1");
							cv2.put("chk_date", s_order_date);
							cv2.put("code", cursor9.getString(cursor9
											.getColumnIndex("code")));

							database.insert("chk_priority", null, cv2);

						}

					} while (cursor9.moveToNext());

				}

				// GPS tracking record

				getend_time = record_time.format(new Date());
				getend_time_only = time_only.format(new Date());

				ContentValues cv51 = new ContentValues();
				cv51.put("stop_time", getend_time);
				// The visit's stop_time is the moment of confirmation, not when the order screen
				// was opened.
				database.update("visit", cv51, "id = ?",
						new String[] { String.valueOf(gen_visit_no) });

				ContentValues cv1 = new ContentValues();

				cv1.put("rec_user_code", get_user_code);
				cv1.put("lat", lat);
				cv1.put("long", lon);
				cv1.put("lat_fst", lat_fst);
				cv1.put("long_fst", long_fst);
				cv1.put("gps_time", CVR_gpstime);
				cv1.put("batt_level", battery_level);
				cv1.put("chk_gps_enablie", warn_gps_en);
				cv1.put("addit_gps_enable", audit_gps_en);
				cv1.put("visit_id", gen_visit_no);
				cv1.put("complie01", complie01);

				// The GPS row stores whatever coordinates, first-fix values and battery level the
				// fields hold now. No new fix is taken here.
				database.insert("gps_tracking", null, cv1);

				// write daily score sbd

				String sql;
				String vt_incre;

				// The SBD score counts distinct descr values of SBD items on the sheet for this
				// store type with CS or PC above zero. Items whose EAN this customer already has
				// with quantity_ordered > 0 in callsheet are left out. Here storetype is matched
				// against the plain class, without the "HFS" prefix used for VISIBILITY.
				sql = " select count(descr) as score from    " + " ( "
						+ " select descr " + " from order_sheet O "
						+ " join sbd_list S on O.EAN_CODE =  S.barcode "
						+ "   where storetype = trim(?)    " + "    and EAN_CODE not in " + "     ( "
						+ "     SELECT EAN_CODE FROM callsheet where EAN_CODE <> 0 "
						+ "     and quantity_ordered > 0 and customer_id = trim(?) "
						+ "    ) " + "    and "
						+ "    ( CS > 0 or PC > 0 ) " + " group by descr "
						+ ") ";

				Cursor cursor_c_sbd = database.rawQuery(sql, new String[] {
						String.valueOf(tx_customer_class),
						String.valueOf(tx_sel_id) });

				// An aggregate count without an outer GROUP BY yields exactly one row, so score is
				// normally read from the query and the "0" branch is a fallback.
				if (cursor_c_sbd.getCount() > 0) {

					cursor_c_sbd.moveToFirst();

					vt_incre = cursor_c_sbd.getString(cursor_c_sbd
							.getColumnIndex("score"));
				} else {

					vt_incre = "0";

				}

				ContentValues cv_s_sbd = new ContentValues();

				cv_s_sbd.put("date", s_order_date);
				cv_s_sbd.put("rec_user_code", get_user_code);
				cv_s_sbd.put("customer_code", tx_sel_cust);
				cv_s_sbd.put("type", "SBD");
				cv_s_sbd.put("score", vt_incre);

				database.insert("daily_score", null, cv_s_sbd);

				// end daily score sbd

				Cursor cursor_c = database
						.rawQuery(
								"select id,ean_code "
										+ " ,(denominator*CS)+PC as qty_order , STK  from order_sheet  where (CS+PC) > 0 or stk > 0 ",
								null);

				if (cursor_c.getCount() > 0) {

					cursor_c.moveToFirst();

					do {

						ContentValues cv3 = new ContentValues();

						// Null columns are stored as empty strings rather than NULL.
						if (cursor_c.getString(cursor_c.getColumnIndex("id")) != null) {

							cv3.put("product_id",
									cursor_c.getString(cursor_c
											.getColumnIndex("id")));

						} else {

							cv3.put("product_id", "");
						}

						if (cursor_c.getString(cursor_c
								.getColumnIndex("EAN_CODE")) != null) {

							cv3.put("EAN_CODE",
									cursor_c.getString(cursor_c
											.getColumnIndex("EAN_CODE")));

							cursor_c.getString(cursor_c
									.getColumnIndex("EAN_CODE"));

						} else {

							cv3.put("EAN_CODE", "");
						}

						if (cursor_c.getString(cursor_c
								.getColumnIndex("qty_order")) != null) {

							cv3.put("quantity_ordered",
									cursor_c.getString(cursor_c
											.getColumnIndex("qty_order")));
						} else {

							cv3.put("quantity_ordered", "");
						}

						if (cursor_c.getString(cursor_c
								.getColumnIndex("STK")) != null) {

							cv3.put("quantity_stock", cursor_c
									.getString(cursor_c.getColumnIndex("STK")));
						} else {

							cv3.put("quantity_stock", "");
						}

						cv3.put("visit_id", gen_visit_no);

						cv3.put("visit_date", tx_order_date.getText()
								.toString());

						cv3.put("customer_id", tx_sel_id);

						// The same values go to both callsheet_tmp and callsheet.
						database.insert("callsheet_tmp", null, cv3);
						database.insert("callsheet", null, cv3);

					} while (cursor_c.moveToNext());

				}

				// get stock from order sheet
				if (tx_volume_sum.getText().toString().equals("0.00")) {

					Toast.makeText(getApplicationContext(),
							" \u0e44\u0e14\u0e49\u0e17\u0e33\u0e01\u0e32\u0e23\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01 measure \u0e41\u0e25\u0e49\u0e27 ", Toast.LENGTH_SHORT)
							.show();

				} // volume not equal 0 //
				else {

					payterm_id = "2";

					ContentValues cv141 = new ContentValues();

					// The order counter is advanced before any line is written. With no where
					// clause every synch_setup row gets the new value.
					cv141.put("next_order_number", next_order_no + 1);

					database.update("synch_setup", cv141, null, null);

					String where;

					where = "CUSTOMERS_CODE = ?";

					String[] where_args = new String[] { String.valueOf(tx_sel_cust) };

					String sql_result;

					sql_result = "select  * from customer_result where " + where;

					Cursor cursor_d = database.rawQuery(sql_result, where_args);

					if (cursor_d.getCount() > 0) {

						cursor_d.moveToFirst();

						// Volumes are truncated to int, so a stored 12.7 counts as 12.
						if (cursor_d.getString(cursor_d.getColumnIndex("volume")) == null) {

							get_old_volume = 0;

						} else {

							get_old_volume = (int) cursor_d.getDouble(cursor_d
									.getColumnIndex("volume"));
						}

						if (cursor_d.getString(cursor_d
								.getColumnIndex("sku_volume")) == null) {

							get_old_sku = 0;

						} else {

							get_old_sku = (int) cursor_d.getDouble(cursor_d
									.getColumnIndex("sku_volume"));
						}

					}

					// tx_customer_disc must be a parseable number. Zero or negative values mean no
					// customer discount.
					if (Double.parseDouble(tx_customer_disc) > 0) {

						dou_customer_disc = Double
								.parseDouble(tx_customer_disc);

					} else {
						dou_customer_disc = 0;
					}

					// case
					Cursor cursor_ca = database
							.rawQuery(
									"select id,code,denominator ,piece_price,CS,PC,DISC_1,DISC_2,DISC_3,DISC_3_AMT,PromoCode from order_sheet  where CS > 0 ",
									null);

					if (!tx_volume_sum.getText().toString().equals("0.00")
							&& !tx_volume_sum.getText().toString().equals("0")) {

						if (cursor_ca.getCount() > 0) {

							cursor_ca.moveToFirst();
							do {

								// Cases are priced in pieces. CS 2, denominator 12 and piece_price
								// 10.5 give 252.00, rounded to two decimals.
								line_amount = cursor_ca
										.getDouble(cursor_ca
												.getColumnIndex("CS"))
										* cursor_ca.getDouble(cursor_ca
												.getColumnIndex("denominator"));

								line_amount = line_amount
										* cursor_ca
												.getDouble(cursor_ca
														.getColumnIndex("piece_price"));

								line_amount = Math.round(line_amount * 100);
								line_amount = line_amount / 100;

								// The line discount sums the three sheet percentages without the
								// customer discount. 252.00 at 5 + 2 + 0 percent gives 17.64.
								line_discunt = cursor_ca
										.getDouble(cursor_ca
												.getColumnIndex("DISC_1"))
										+ cursor_ca.getDouble(cursor_ca
												.getColumnIndex("DISC_2"))
										+ cursor_ca.getDouble(cursor_ca
												.getColumnIndex("DISC_3"));
								line_discunt_amount = line_amount
										* (line_discunt / 100);

								line_discunt_amount = Math
										.round(line_discunt_amount * 100);

								line_discunt_amount = line_discunt_amount / 100;

								DISC_1 = cursor_ca.getDouble(cursor_ca
										.getColumnIndex("DISC_1"));
								DISC_2 = cursor_ca.getDouble(cursor_ca
										.getColumnIndex("DISC_2"));
								// The per-column breakdown adds the customer discount to DISC_3,
								// so the DISC_n_AMT columns follow a different rate than
								// LINE_DISC_AMOUNT.
								DISC_3 = cursor_ca.getDouble(cursor_ca
										.getColumnIndex("DISC_3"))
										+ dou_customer_disc;
								// add Disc3amt
								DISC_3_AMT = cursor_ca.getDouble(cursor_ca
										.getColumnIndex("DISC_3_AMT"));

								// A fixed DISC_3_AMT is taken off on top of the percentages. VAT
								// is 7% of the result, rounded: 252.00 - 17.64 - 0 = 234.36, and
								// the VAT is 16.41.
								After_Discount = line_amount
										- line_discunt_amount - DISC_3_AMT;

								vat_amount = After_Discount * 0.07;
								vat_amount = Math.round(vat_amount * 100);
								vat_amount = vat_amount / 100;

								// Stock is cut in pieces: CS times denominator.
								cut_inven = cursor_ca.getInt(cursor_ca
										.getColumnIndex("CS"))
										* cursor_ca.getInt(cursor_ca
												.getColumnIndex("denominator"));

								line_discunt_1 = line_amount
										* (DISC_1 / 100);
								line_discunt_1 = (double) Math.round(line_discunt_1 * 100);
								line_discunt_1 = line_discunt_1 / 100;

								line_discunt_2 = line_amount
										* (DISC_2 / 100);
								line_discunt_2 = (double) Math.round(line_discunt_2 * 100);
								line_discunt_2 = line_discunt_2 / 100;

								// A non-zero fixed DISC_3_AMT replaces the percentage-based third
								// discount.
								if (DISC_3_AMT == 0) {
									line_discunt_3 = line_amount
											* (DISC_3 / 100);
									line_discunt_3 = (double) Math.round(line_discunt_3 * 100);
									line_discunt_3 = line_discunt_3 / 100;

								} else {
									line_discunt_3 = DISC_3_AMT;
								}

								// //// insert InvoiceDiscount ////////////////

								String query_disc = "select * from InvoiceDiscount "
										+ " where Invoice_No = ? "
										// Gcas
										+ " and Gcas = ? ";

								Double disc1sum = 0.00;
								Double disc1old = 0.00;
								Cursor cursor20 = database.rawQuery(query_disc,
										new String[] {
												String.valueOf(gen_order_no),
												String.valueOf(cursor_ca.getString(cursor_ca
														.getColumnIndex("code"))) });
								// disc1old lags disc1sum by one row. On the last row the update is
								// keyed by that row's Qty_Case, Quantity and PromoCode.
								// Double.equals compares exact values.
								int size20 = cursor20.getCount();
								int i20 = 0;
								if (size20 > 0) {
									cursor20.moveToFirst();
									do {
										i20 = i20 + 1;
										disc1sum = disc1sum
												+ cursor20.getDouble(cursor20
														.getColumnIndex("D1V"));

										if (i20 == size20
												&& !disc1sum
														.equals(line_discunt_1)) {

											Double diff = disc1sum - disc1old;

											ContentValues cv = new ContentValues();
											cv.put("D1V", diff);
											database.update(
													"InvoiceDiscount",
													cv,
													"Invoice_No = ? "
															// Gcas
															+ " and Gcas = ? "
															// Qty_Case
															+ " and Qty_Case = ? "
															// Quantity
															+ " and Quantity = ? "
															// PromoCode
															+ " and PromoCode = ?",
													new String[] {
															String.valueOf(gen_order_no),
															String.valueOf(cursor_ca
																	.getString(cursor_ca
																			.getColumnIndex("code"))),
															String.valueOf(cursor20
																	.getString(cursor20
																			.getColumnIndex("Qty_Case"))),
															String.valueOf(cursor20
																	.getString(cursor20
																			.getColumnIndex("Quantity"))),
															String.valueOf(cursor20
																	.getString(cursor20
																			.getColumnIndex("PromoCode"))) });

										}

										disc1old = disc1old
												+ cursor20.getDouble(cursor20
														.getColumnIndex("D1V"));

									} while (cursor20.moveToNext());
								}

								// //// end insert InvoiceDiscount ////////////////

								ContentValues c4 = new ContentValues();

								c4.put("order_no", gen_order_no);

								c4.put("PRODUCT_ID",
										cursor_ca.getString(0));
								c4.put("UOM_CODE", "CS");
								c4.put("PRODUCT_CODE",
										cursor_ca.getString(1));
								c4.put("QUANTITY_ORDERED",
										cursor_ca.getString(4));
								c4.put("QUANTITY_SHIPPED", 0);
								c4.put("LINE_AMOUNT", line_amount);
								c4.put("LINE_DISC_RATE", 0);
								c4.put("LINE_DISC_AMOUNT", line_discunt_amount);
								c4.put("SKU_DISC_RATE", 0);
								c4.put("SKU_DISC_AMOUNT", 0);
								c4.put("DOMAIN_ID", "1");
								c4.put("REC_USER_CODE", get_user_code);
								c4.put("cancelled", "N");
								c4.put("FREE_PRODUCTS", 0);
								c4.put("UnitPrice",
										cursor_ca.getDouble(3));
								c4.put("VatAmount", vat_amount);
								c4.put("AfterDiscount", After_Discount);
								c4.put("DISC_1",
										cursor_ca.getString(6));
								c4.put("DISC_2",
										cursor_ca.getString(7));
								// Disc3 includes the customer discount on top
								c4.put("DISC_3",
										cursor_ca
												.getDouble(8)
												+ dou_customer_disc);
								c4.put("DISC_1_AMT", line_discunt_1);
								c4.put("DISC_2_AMT", line_discunt_2);
								c4.put("DISC_3_AMT", line_discunt_3);

								c4.put("PromoCode",
										cursor_ca.getString(10));

								database.insert("order_line", null, c4);

								// update stock when use inventory management
								// //

								if (seller_type.equals("1")) {

									String code_Cs = cursor_ca.getString(cursor_ca
											.getColumnIndex("code"));

									String[] code_Cs_args = new String[] { String.valueOf(code_Cs) };

									String query_Cs = "select * from inventory_site "
											+ "where product_code = ?";

									Cursor c_Cs = database.rawQuery(query_Cs,
											code_Cs_args);

									int Stock_Cs = 0;

									if (c_Cs.getCount() > 0) {

										c_Cs.moveToFirst();
										do {

											Stock_Cs = c_Cs.getInt(c_Cs
													.getColumnIndex("qtyonhand"))
													- cut_inven;

										} while (c_Cs.moveToNext());

									}

									ContentValues cv6 = new ContentValues();
									cv6.put("qtyonhand", Stock_Cs);
									database.update("inventory_site", cv6,
											"product_code = ?", code_Cs_args);

									ContentValues cv5 = new ContentValues();
									cv5.put("qtyonhand", Stock_Cs);
									database.update("order_sheet", cv5, "code = ?",
											code_Cs_args);

								}

								// update stock when use inventory management //

							} while (cursor_ca.moveToNext());

						}

					}

					// Piece
					Cursor cursor_pi = database
							.rawQuery(
									"select id,code,denominator ,piece_price,PC,PC,DISC_1,DISC_2,DISC_3,DISC_3_AMT,PromoCode from order_sheet  where PC > 0 ",
									null);

					if (!tx_volume_sum.getText().toString().equals("0.00")
							&& !tx_volume_sum.getText().toString().equals("0")) {

						if (cursor_pi.getCount() > 0) {

							// A piece line cuts PC pieces with no denominator. A product ordered
							// in both units is cut twice, and this read sees the stock already
							// lowered by the case loop.
							cut_inven = 0;
							cursor_pi.moveToFirst();
							do {

								line_amount = cursor_pi
										.getDouble(cursor_pi
												.getColumnIndex("PC"))
										* cursor_pi.getDouble(cursor_pi
												.getColumnIndex("piece_price"));

								line_amount = Math.round(line_amount * 100);
								line_amount = line_amount / 100;

								line_discunt = cursor_pi
										.getDouble(cursor_pi
												.getColumnIndex("DISC_1"))
										+ cursor_pi.getDouble(cursor_pi
												.getColumnIndex("DISC_2"))
										+ cursor_pi.getDouble(cursor_pi
												.getColumnIndex("DISC_3"));
								line_discunt_amount = line_amount
										* (line_discunt / 100);

								line_discunt_amount = Math
										.round(line_discunt_amount * 100);

								line_discunt_amount = line_discunt_amount / 100;

								DISC_1 = cursor_pi.getDouble(cursor_pi
										.getColumnIndex("DISC_1"));
								DISC_2 = cursor_pi.getDouble(cursor_pi
										.getColumnIndex("DISC_2"));
								DISC_3 = cursor_pi.getDouble(cursor_pi
										.getColumnIndex("DISC_3"))
										+ dou_customer_disc;
								// add Disc3amt
								DISC_3_AMT = cursor_pi.getDouble(cursor_ca
										.getColumnIndex("DISC_3_AMT"));

								After_Discount = line_amount
										- line_discunt_amount - DISC_3_AMT;

								vat_amount = After_Discount * 0.07;
								vat_amount = Math.round(vat_amount * 100);
								vat_amount = vat_amount / 100;

								// Cutstock

								cut_inven = cursor_pi.getInt(cursor_pi
											.getColumnIndex("PC"));
								// breakdown

								line_discunt_1 = line_amount
										* (DISC_1 / 100);
								line_discunt_1 = (double) Math.round(line_discunt_1 * 100);
								line_discunt_1 = line_discunt_1 / 100;

								line_discunt_2 = line_amount
										* (DISC_2 / 100);
								line_discunt_2 = (double) Math.round(line_discunt_2 * 100);
								line_discunt_2 = line_discunt_2 / 100;

								if (DISC_3_AMT == 0) {

									line_discunt_3 = line_amount
											* (DISC_3 / 100);
									line_discunt_3 = (double) Math.round(line_discunt_3 * 100);
									line_discunt_3 = line_discunt_3 / 100;
								} else {
									line_discunt_3 = DISC_3_AMT;
								}

								ContentValues c5 = new ContentValues();

								c5.put("order_no", gen_order_no);

								c5.put("PRODUCT_ID",
										cursor_pi.getString(0));
								c5.put("UOM_CODE", "PC");
								c5.put("PRODUCT_CODE",
										cursor_pi.getString(1));
								c5.put("QUANTITY_ORDERED",
										cursor_pi.getString(4));
								c5.put("QUANTITY_SHIPPED", 0);
								c5.put("LINE_AMOUNT", line_amount);
								c5.put("LINE_DISC_RATE", 0);
								c5.put("LINE_DISC_AMOUNT", line_discunt_amount);
								c5.put("SKU_DISC_RATE", 0);
								c5.put("SKU_DISC_AMOUNT", 0);
								c5.put("DOMAIN_ID", "1");
								c5.put("REC_USER_CODE", get_user_code);
								c5.put("cancelled", "N");
								c5.put("FREE_PRODUCTS", 0);
								c5.put("UnitPrice",
										cursor_pi.getDouble(3));
								c5.put("VatAmount", vat_amount);
								c5.put("AfterDiscount", After_Discount);
								c5.put("DISC_1",
										cursor_pi.getString(6));
								c5.put("DISC_2",
										cursor_pi.getString(7));
								// Disc3 includes the customer discount on top
								c5.put("DISC_3",
										cursor_pi
												.getDouble(8)
												+ dou_customer_disc);
								c5.put("DISC_1_AMT", line_discunt_1);
								c5.put("DISC_2_AMT", line_discunt_2);
								c5.put("DISC_3_AMT", line_discunt_3);

								c5.put("PromoCode",
										cursor_pi.getString(10));

								database.insert("order_line", null, c5);

								// for customer use inventory mangement

								if (seller_type.equals("1")) {

									// Same dependency on cursor_ca's column positions as above.
									String code_PC = cursor_pi.getString(cursor_ca
											.getColumnIndex("code"));

									String[] code_PC_args = new String[] { String.valueOf(code_PC) };

									String query_PC = "select * from inventory_site "
											+ "where product_code = ?";

									Cursor c_PC = database.rawQuery(query_PC,
											code_PC_args);

									int Stock_PC = 0;

									if (c_PC.getCount() > 0) {

										c_PC.moveToFirst();
										do {

											Stock_PC = c_PC.getInt(c_PC
													.getColumnIndex("qtyonhand"))
													- cut_inven;

										} while (c_PC.moveToNext());

									}

									ContentValues cv8 = new ContentValues();
									cv8.put("qtyonhand", Stock_PC);
									database.update("inventory_site", cv8,
											"product_code = ?",
											code_PC_args);

									ContentValues cv7 = new ContentValues();
									cv7.put("qtyonhand", Stock_PC);
									database.update("order_sheet", cv7, "code = ?",
											code_PC_args);

								}

							} while (cursor_pi.moveToNext());

						}

					}

					ContentValues cv20 = new ContentValues();
					// volume_total_vat and sku_count are added to the truncated previous totals.
					// If the customer has no customer_result row, the update changes nothing.
					cv20.put("volume", (volume_total_vat + get_old_volume)); // Update

					cv20.put("sku_volume", (sku_count + get_old_sku));

					database.update("customer_result", cv20, where, where_args);

					// update order header //

					Cursor c_header = database
							.rawQuery(
									"select id,BRANDS,code,description,short_description,denominator ,ship_from_code,piece_price,CS,PC,display_sequence,DISC_1,DISC_2,DISC_3,PromoCode from order_sheet  where  (CS+PC) > 0 ",
									null);

					if (!tx_volume_sum.getText().toString().equals("0.00")
							&& !tx_volume_sum.getText().toString().equals("0")) {

						// customer_old_order_header

						c_header.moveToFirst();
						
						do {

							ContentValues cv22 = new ContentValues();

							if (gen_order_no != null) {

								cv22.put("order_no", gen_order_no);

							} else {

								cv22.put("order_no", "");
							}

							if (c_header.getString(c_header.getColumnIndex("id")) != null) {
								cv22.put("id", c_header.getString(c_header
										.getColumnIndex("id")));

							} else {

								cv22.put("id", "");
							}

							if (c_header.getString(c_header
									.getColumnIndex("BRANDS")) != null) {

								cv22.put("BRANDS", c_header.getString(c_header
										.getColumnIndex("BRANDS")));

							} else {

								cv22.put("BRANDS", "");

							}

							if (c_header.getString(c_header
									.getColumnIndex("code")) != null) {

								cv22.put("code", c_header.getString(c_header
										.getColumnIndex("code")));

							} else {

								cv22.put("code", "");

							}

							if (c_header.getString(c_header
									.getColumnIndex("description")) != null) {

								cv22.put("description", c_header.getString(c_header
										.getColumnIndex("description")));

							} else {

								cv22.put("description", "");

							}

							if (c_header.getString(c_header
									.getColumnIndex("short_description")) != null) {

								cv22.put("short_description",
										c_header.getString(c_header
												.getColumnIndex("short_description")));

							} else {

								cv22.put("short_description", "");

							}

							if (c_header.getString(c_header
									.getColumnIndex("denominator")) != null) {

								cv22.put("denominator", c_header.getString(c_header
										.getColumnIndex("denominator")));

							} else {

								cv22.put("denominator", "");

							}

							if (c_header.getString(c_header
									.getColumnIndex("ship_from_code")) != null) {

								cv22.put("ship_from_code",
										c_header.getString(c_header
												.getColumnIndex("ship_from_code")));

							} else {

								cv22.put("ship_from_code", "");

							}

							if (c_header.getString(c_header
									.getColumnIndex("piece_price")) != null) {

								cv22.put("piece_price", c_header.getString(c_header
										.getColumnIndex("piece_price")));

							} else {

								cv22.put("piece_price", "");

							}

							if (c_header.getString(c_header.getColumnIndex("CS")) != null) {

								cv22.put("CS",
										c_header.getString(c_header.getColumnIndex("CS")));

							} else {

								cv22.put("CS", "");

							}

							if (c_header.getString(c_header.getColumnIndex("PC")) != null) {

								cv22.put("PC",
										c_header.getString(c_header.getColumnIndex("PC")));

							} else {

								cv22.put("PC", "");

							}

							if (c_header.getString(c_header
									.getColumnIndex("display_sequence")) != null) {

								cv22.put("display_sequence", c_header.getString(c_header
										.getColumnIndex("display_sequence")));

							} else {

								cv22.put("display_sequence", "");

							}

							if (c_header.getString(c_header.getColumnIndex("DISC_1")) != null) {

								cv22.put("DISC_1",
										c_header.getString(c_header.getColumnIndex("DISC_1")));

							} else {

								cv22.put("DISC_1", "");

							}

							if (c_header.getString(c_header.getColumnIndex("DISC_2")) != null) {

								cv22.put("DISC_2",
										c_header.getString(c_header.getColumnIndex("DISC_2")));

							} else {

								cv22.put("DISC_2", "");

							}

							if (c_header.getString(c_header.getColumnIndex("DISC_3")) != null) {

								cv22.put("DISC_3",
										c_header.getString(c_header.getColumnIndex("DISC_3")));

							} else {

								cv22.put("DISC_3", "");

							}

							if (c_header.getString(c_header
									.getColumnIndex("PromoCode")) != null) {

								cv22.put("PromoCode", c_header.getString(c_header
										.getColumnIndex("PromoCode")));

							} else {

								cv22.put("PromoCode", "");

							}

							database.insert("order_sheet_history", null, cv22);

						} while (c_header.moveToNext());
						
						////////////////////////////////////
						
						ContentValues cv19 = new ContentValues();
						
						cv19.put("CUSTOMERS_ID", tx_sel_id);
						cv19.put("total_amount", volume_total_vat);
						cv19.put("ORDER_DATE", tx_order_date.getText().toString());
						// sku_line counts order_sheet rows with CS + PC > 0, not order_line rows.
						cv19.put("sku_line", c_header.getCount());
						cv19.put("order_no", gen_order_no);
						
						database.insert("customer_old_order_header", null, cv19);
						
						////////////////////////////////////

						ContentValues cv9 = new ContentValues();

						// Order from order sheet
						cv9.put("order_no", gen_order_no);
						// The displayed order date is reused as the delivery date and the record
						// timestamp.
						cv9.put("ORDER_DATE", tx_order_date.getText()
								.toString());
						cv9.put("REQ_DELIVERY_DATE", tx_order_date.getText()
								.toString());
						cv9.put("CUSTOMER_ID", tx_sel_id);
						cv9.put("EXTENDED_AMOUNT", volume_bf_vat);
						cv9.put("TOTAL_AMOUNT", volume_total_vat);
						
						cv9.put("TOTAL_QUANTITY", sku_total);
						cv9.put("DISC_RATE", "0");
						cv9.put("DISC_AMOUNT", "0");
						cv9.put("STATUS", "0");
						cv9.put("VISIT_ID", gen_visit_no);
						cv9.put("PAY_TERM_ID", payterm_id);
						cv9.put("BRACKET_ID", "1");
						cv9.put("TRUCK_CODE", "DEF");
						cv9.put("DOMAIN_ID", "1");
						cv9.put("REC_USER_CODE", get_user_code);
						cv9.put("REC_TIME_STAMP", tx_order_date.getText()
								.toString());
						cv9.put("TIME_RANGE_ID", "");
						cv9.put("GROUP_NUMBER", "0");
						cv9.put("SHIP_FROM_CODE", "VAN103");
						cv9.put("USER_ID", get_user_id);
						// TAX_RATE must agree with the 0.07 used for each line's VatAmount.
						cv9.put("TAX_RATE", "0.07");
						cv9.put("TAX_AMOUNT", volume_vat);
						cv9.put("DISC_1", "0");
						cv9.put("DISC_2", "0");
						cv9.put("DISC_3", "0");
						cv9.put("cancelled", "N");
						cv9.put("SHIP_TO_CODE", "");

						// Promo

						cv9.put("PROMO", "N");

						database.insert("order_header", null, cv9);

					}

				}

				// Seller type "0" returns RESULT_OK to the caller. Any other type opens printing
				// for this order and visit and closes this screen.
				if (seller_type.equals("0")) {

					Intent returnIntent = new Intent();

					setResult(RESULT_OK, returnIntent);

				} else {

					Intent intent = new Intent(getApplicationContext(),
							mainprint.class);

					intent.putExtra("order_no", gen_order_no);

					intent.putExtra("print_no", "");
					intent.putExtra("visit_no", gen_visit_no);

					startActivity(intent);

					finish();

				}

				// finish() does not stop this handler, so show_volume still runs in the print
				// branch.
				show_volume();

				if (seller_type.equals("0")) {

					Handler handler8 = new Handler();

					// The sync screen opens after one second with sync "1", and this screen then
					// finishes. Because setResult has already been called, the caller still
					// receives RESULT_OK.
					handler8.postDelayed(new Runnable() {
						public void run() {

							// Sync Field set sync = 1
							Intent intent = new Intent(getApplicationContext(),
									synch_page1.class);

							intent.putExtra("sync", "1");

							startActivity(intent);

							finish();

						}
					}, 1000);

				}

			}
		});
		builder.show();

	}
}
