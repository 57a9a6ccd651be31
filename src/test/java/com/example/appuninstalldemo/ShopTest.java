/*
 * Walks the gift shop end to end against the test server: the shop tab and its categories, the
 * product page with pictures and comments, buying, checkout with points and Alipay, the address
 * book with its city picker, and my orders. Most tests set up state directly with post(): they buy
 * to get an order number, add an address, or give points. They then open the screen under test
 * with the same extras the previous screen would send. checkout() expects a stored address to be
 * missing, and pickAddress() answers the address book that checkout then opens. The checks compare
 * the screen, toasts and server records.
 */
package com.example.appuninstalldemo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvitor.Dto.Public;
import com.zenvitor.server.Backend.Address;
import com.zenvitor.server.Backend.Order;
import com.zenvitor.server.Backend.Payment;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The gift shop: shop tab, product page, buying, checkout, address book and my orders. */
public class ShopTest extends AppTestBase {

	/**
	 * Reads the uid from the app's cached login, so it is valid only after signedIn.
	 */
	private String uid() {
		return Public.login_dto.getData().getUid();
	}

	/** A signed-in user with these points, on the server and in the app. */
	private void userWithPoints(String mobile, int points) throws Exception {
		// The balance is written both on the server and in the cached login, because checkout
		// reads it from the app while payment is checked on the server.
		signedIn(mobile, true);
		server.users.get(uid()).points = points;
		Public.login_dto.getData().setPoints(String.valueOf(points));
	}

	private String buy(String productId, String amount) throws Exception {
		// Creates an order directly on the server and returns its order_number from the "data"
		// object of the answer.
		return data(post("product/buy", "product_id", productId, "amount", amount, "uid", uid())).get("order_number").getAsString();
	}

	private static JsonObject data(String json) {
		// Every answer used here wraps its payload in a top-level "data" object; this unwraps it.
		return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data");
	}

	private String address() throws Exception {
		// An empty address_id adds a new address rather than editing one. city_id "4" is the city
		// that the address-book test reaches as the second province's second city.
		return data(post("user/addresshandle", "address_id", "", "uid", uid(), "name", "张三", "mobile", "13800138000",
				"city_id", "4", "address", "浙江省宁波市中山路1号")).get("address_id").getAsString();
	}

	/** The checkout screen as the product page opens it after product/buy. */
	private OrderDetailAty checkout(String order, String name, String price, String count) throws Exception {
		// The extras repeat what the product page puts on the intent, including the spelling
		// "prince" for the price key.
		return start(OrderDetailAty.class, extras("picaddress", "files/prod/11.png", "name", name, "intro", "", "prince", price, "ordernum", order, "count", count));
	}

	/** Without a stored address the checkout opens the address book at once; the first row is picked. */
	private void pickAddress(OrderDetailAty o) throws Exception {
		// Consumes the checkout's pending startActivityForResult intent, so it must run before
		// anything else starts an activity from the checkout.
		Intent to = shadowOf(o).getNextStartedActivityForResult().intent;
		ShowAddressList book = open(to, ShowAddressList.class);
		ListView rows = (ListView) book.findViewById(R.id.show_address_list);
		waitFor(() -> rows.getAdapter() != null);
		// Picking a row must finish the book. Its result intent is then fed back to the checkout
		// as the book's answer.
		rows.performItemClick(null, 0, 0);
		assertTrue(book.isFinishing());
		shadowOf(o).receiveResult(to, Activity.RESULT_OK, shadowOf(book).getResultIntent());
	}

	private void submit(OrderDetailAty o, String points, boolean alipay) throws Exception {
		((EditText) o.findViewById(R.id.order_detail_midou_input)).setText(points);
		if (alipay)
			o.findViewById(R.id.order_detail_zifubao_select).performClick();
		o.findViewById(R.id.order_detail_submit).performClick();
	}

	@Test
	public void giftShopTabListsProductsAndOpensOne() throws Exception {
		signedIn("13800010001", true);
		MainActivity_Main main = start(MainActivity_Main.class, null);
		settle();
		main.findViewById(R.id.my_gift).performClick();
		// The tab builds its list after a network answer, so the test waits for both the view and
		// its adapter.
		waitFor(() -> main.findViewById(R.id.five_lv) != null && ((ListView) main.findViewById(R.id.five_lv)).getAdapter() != null);
		View shop = main.findViewById(R.id.five_llt).getRootView();
		assertTrue(texts(shop).containsAll(asList("玩具", "成长书", "木质积木，认颜色认形状", "柔软布艺，抓握练习")));
		ListView list = (ListView) main.findViewById(R.id.five_lv);
		assertEquals(2, list.getAdapter().getCount());
		((LinearLayout) main.findViewById(R.id.five_llt)).getChildAt(1).performClick();
		GridView grid = (GridView) main.findViewById(R.id.five_gv);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		assertTrue(texts(grid).containsAll(asList("宝宝成长书", "¥99.00", "128.00")));
		// Grid position 1 is product 17 at 68.00.
		grid.performItemClick(null, 1, 1);
		Intent to = next(main);
		assertOpens(to, CommDetailAty.class);
		assertEquals("17", to.getStringExtra("id"));
		assertEquals("68.00", to.getStringExtra("price"));
		// an answer with an entry short of a field keeps the shown grid and what its taps open
		server.seed.products.get(3).product_desc = null;
		((LinearLayout) main.findViewById(R.id.five_llt)).getChildAt(1).performClick();
		settle();
		grid.performItemClick(null, 1, 1);
		assertEquals("17", next(main).getStringExtra("id"));
	}

	@Test
	public void productPageShowsDetailsPicturesAndComments() throws Exception {
		signedIn("13800010002", true);
		post("product/addcomment", "product_id", "11", "uid", uid(), "content", "积木颜色很正，宝宝天天玩");
		Bundle b = extras("id", "11", "price", "29.90");
		// The threads noted before the page exists let the later call single out the threads the
		// page starts.
		Set<Thread> before = loops(CommDetailAty.class, new HashSet<Thread>());
		ActivityController<CommDetailAty> screen = Robolectric.buildActivity(CommDetailAty.class,
				new Intent(RuntimeEnvironment.getApplication(), CommDetailAty.class).putExtras(b)).setup();
		CommDetailAty page = screen.get();
		ViewPager pictures = (ViewPager) page.findViewById(R.id.comm_detail_vp);
		waitFor(() -> pictures.getAdapter() != null);
		assertTrue(texts(page.getWindow().getDecorView()).containsAll(asList("￥29.90", "木质积木，认颜色认形状")));
		assertEquals(2, pictures.getAdapter().getCount());
		// The second picture is found by its URL tag; tapping it opens the viewer at index 1 with
		// both picture URLs.
		pictures.findViewWithTag(server.baseUrl() + "files/prod/12.png").performClick();
		Intent to = next(page);
		assertOpens(to, ShowImgActivity.class);
		assertEquals(1, to.getIntExtra("index", -1));
		assertEquals(2, to.getStringArrayExtra("imgs").length);

		page.findViewById(R.id.comm_detail_tv_right).performClick();
		ListView comments = (ListView) page.findViewById(R.id.comm_detail_lv);
		waitFor(() -> comments.getAdapter() != null);
		// The single comment is the one posted before the page opened. Submitting another one
		// brings the count to 2, on the server and in the list.
		assertEquals(1, comments.getAdapter().getCount());
		EditText input = (EditText) page.findViewById(R.id.myCommentInput);
		input.setText("摇起来声音很轻，宝宝喜欢");
		page.findViewById(R.id.submitCommentBtn).performClick();
		waitFor(() -> comments.getAdapter().getCount() == 2);
		assertEquals(2, server.productComments.size());
		assertTrue(texts(comments).contains("摇起来声音很轻，宝宝喜欢"));
		// A successful submit clears the input box.
		assertEquals("", input.getText().toString());

		// leaving the page ends its picture slide show
		Set<Thread> slides = loops(CommDetailAty.class, before);
		// Exactly one new thread runs the slide show. After destroy it must end within 6000 ms.
		assertEquals(1, slides.size());
		screen.pause().stop().destroy();
		ended(slides, 6000);
	}

	@Test
	public void aShortCommentIsRefused() throws Exception {
		signedIn("13800010003", true);
		CommDetailAty page = start(CommDetailAty.class, extras("id", "11", "price", "29.90"));
		settle();
		page.findViewById(R.id.comm_detail_tv_right).performClick();
		((EditText) page.findViewById(R.id.myCommentInput)).setText("好玩的积木九个字");
		page.findViewById(R.id.submitCommentBtn).performClick();
		settle();
		assertEquals("请输入10-119个字符", toast());
		assertEquals(0, server.productComments.size());
	}

	@Test
	public void buyingOpensTheOrder() throws Exception {
		signedIn("13800010004", true);
		CommDetailAty page = start(CommDetailAty.class, extras("id", "11", "price", "29.90"));
		waitFor(() -> ((ViewPager) page.findViewById(R.id.comm_detail_vp)).getAdapter() != null);
		page.findViewById(R.id.comm_detail_tv_submit).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(texts(pop).containsAll(asList("彩虹积木", "剩余20")));
		// From a quantity of 1, add, add and remove leaves 2. At 29.90 each that makes an order
		// total of 59.80, with status "1" for a new order.
		pop.findViewById(R.id.comm_detail_pop_add).performClick();
		pop.findViewById(R.id.comm_detail_pop_add).performClick();
		pop.findViewById(R.id.comm_detail_pop_del).performClick();
		assertEquals("2", ((TextView) pop.findViewById(R.id.comm_detail_pop_buynum)).getText().toString());
		pop.findViewById(R.id.comm_detail_pop_next).performClick();
		// The product page finishes itself after the order is created and opens the checkout for
		// it.
		waitFor(() -> page.isFinishing());
		Order order = server.orders.values().iterator().next();
		assertEquals("2", order.order_quantity);
		assertEquals("59.80", order.order_total);
		assertEquals("1", order.order_status_id);
		Intent to = next(page);
		assertEquals(order.order_number, to.getStringExtra("ordernum"));
		assertEquals("2", to.getStringExtra("count"));
		OrderDetailAty o = open(to, OrderDetailAty.class);
		// The checkout prints the total without its trailing zero, as ¥59.8.
		assertTrue(texts(o.getWindow().getDecorView()).containsAll(asList("订单详情", "彩虹积木", "x2", "商品总额：¥59.8")));
	}

	@Test
	public void checkoutPaysWithPointsThatCoverTheOrder() throws Exception {
		userWithPoints("13800010005", 9000);
		address();
		String number = buy("11", "3");
		// 29.90 x 3 x 100 is 8969.99... in double: the screen needs, shows and takes 8970
		OrderDetailAty o = checkout(number, "彩虹积木", "29.90", "3");
		pickAddress(o);
		assertEquals("收货人：张三   13800138000\n收货地址：浙江省宁波市中山路1号",
				((TextView) o.findViewById(R.id.order_detail_addaddress)).getText().toString());
		assertTrue(texts(o.getWindow().getDecorView()).containsAll(asList("商品总额：¥89.7", "需要8970蜜豆就可完成此订单的支付")));
		// 9000 points minus the 8970 the order needs leaves 30, on the server and in the app. The
		// order's status moves from "1" to "2".
		submit(o, "8970", false);
		waitFor(() -> o.isFinishing());
		assertEquals("蜜豆支付成功", toast());
		assertEquals(30, server.users.get(uid()).points);
		assertEquals("30", Public.login_dto.getData().getPoints());
		assertEquals("2", server.orders.get(number).order_status_id);
		MyOrderActivity mine = open(next(o), MyOrderActivity.class);
		ListView rows = (ListView) mine.findViewById(R.id.myOrderList);
		waitFor(() -> rows.getAdapter() != null);
		// The orders list opened after payment shows the order as paid.
		assertTrue(texts(rows).contains("已支付"));
	}

	@Test
	public void pointsAreNeverSpentBeyondTheBalance() throws Exception {
		userWithPoints("13800010006", 1000);
		address();
		String number = buy("11", "2");
		OrderDetailAty o = checkout(number, "彩虹积木", "29.90", "2");
		pickAddress(o);
		// Two items at 29.90 make 59.80, which needs 5980 points. Only 1000 are held, so the field
		// is cut back to 1000.
		submit(o, "9999", false);
		settle();
		// the screen offers only the balance, so money is still due and a pay method is needed
		assertEquals("1000", ((EditText) o.findViewById(R.id.order_detail_midou_input)).getText().toString());
		assertEquals("请选择支付方式", toast());
		assertEquals(0, server.payments.size());
		// The refused submit creates no payment record and spends no points.
		assertEquals(1000, server.users.get(uid()).points);
	}

	@Test
	public void moneyDueIsLessThePointsAndAnUnpaidAnswerKeepsTheOrderUnpaid() throws Exception {
		userWithPoints("13800010007", 1000);
		address();
		String number = buy("11", "2");
		OrderDetailAty o = checkout(number, "彩虹积木", "29.90", "2");
		pickAddress(o);
		submit(o, "1000", true);
		waitFor(() -> o.isFinishing());
		assertEquals("支付失败", toast());
		Payment pay = server.payments.values().iterator().next();
		// 1000 points are worth 10.00, so 59.80 minus 10.00 leaves 49.80 to pay by Alipay. Both
		// parts are recorded on the payment.
		assertEquals("49.80", pay.order_pay_amount);
		assertEquals("1000", pay.point);
		assertOpens(next(o), MyOrderActivity.class);
		// The default pay answer is unpaid, so the order stays at status "1", the payment at "1",
		// and no points leave the balance.
		assertEquals("1", server.orders.get(number).order_status_id);
		assertEquals("1", pay.order_pay_status_id);
		assertEquals(1000, server.users.get(uid()).points);

		// only a test may make the stand-in answer otherwise; even "paid" or "pending" tells the server nothing
		try {
			PayTask.setAnswerForTest("resultStatus={8000};memo={};result={}");
			OrderDetailAty again = checkout(number, "彩虹积木", "29.90", "2");
			// The points field is left empty, so the whole amount is paid by Alipay on each try.
			submit(again, "", true);
			// Status 8000 shows a pending toast and keeps the checkout open for another try.
			waitFor(() -> "支付结果确认中".equals(toast()));
			PayTask.setAnswerForTest("resultStatus={9000};memo={};result={}");
			submit(again, "", true);
			waitFor(() -> again.isFinishing());
			assertEquals("支付成功", toast());
		} finally {
			// Restores the default answer even when an assertion fails, so later tests do not
			// inherit a success.
			PayTask.setAnswerForTest(null);
		}
		assertEquals("1", server.orders.get(number).order_status_id);
		for (Payment p : server.payments.values())
			assertEquals("1", p.order_pay_status_id);
		assertEquals(1000, server.users.get(uid()).points);
	}

	@Test
	public void addressBookAddsAnAddressWithACityAndPicksIt() throws Exception {
		signedIn("13800010008", true);
		OrderDetailAty o = checkout(buy("11", "1"), "彩虹积木", "29.90", "1");
		// This user has no stored address, so the checkout has already asked for the address book.
		Intent toBook = shadowOf(o).getNextStartedActivityForResult().intent;
		ActivityController<ShowAddressList> bookScreen = Robolectric.buildActivity(ShowAddressList.class, toBook).setup();
		ShowAddressList book = bookScreen.get();
		settle();
		book.findViewById(R.id.show_address_add_btn).performClick();
		AddAdressAty add = open(next(book), AddAdressAty.class);
		add.findViewById(R.id.adress_city_et).performClick();
		Intent toCity = shadowOf(add).getNextStartedActivityForResult().intent;
		SelectSity cities = open(toCity, SelectSity.class);
		ExpandableListView provinces = (ExpandableListView) cities.findViewById(R.id.myExpandableListView);
		// Expanding the second province makes flat position 3 the group's second child. Positions
		// 0 and 1 are the two provinces, 2 is the first city, and 3 is the second city, which
		// gives the province-and-city text and city_id "4".
		provinces.expandGroup(1);
		settle();
		assertTrue(texts(provinces).containsAll(asList("广东省", "浙江省", "杭州市", "宁波市")));
		provinces.performItemClick(null, 3, 0);
		shadowOf(add).receiveResult(toCity, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		assertEquals("浙江省宁波市", ((TextView) add.findViewById(R.id.adress_city_et)).getText().toString());
		((EditText) add.findViewById(R.id.adress_name_et)).setText("李四");
		((EditText) add.findViewById(R.id.adress_num_et)).setText("13900139000");
		((EditText) add.findViewById(R.id.adress_adress_et)).setText("中山路2号");
		add.findViewById(R.id.adress_add_btn).performClick();
		waitFor(() -> add.isFinishing());
		// The address screen finishes before the server is certain to hold the new address, so the
		// test waits for both.
		waitFor(() -> !server.addresses.isEmpty());
		Address saved = server.addresses.values().iterator().next();
		assertEquals("4", saved.city_id);
		assertEquals("浙江省宁波市中山路2号", saved.address);

		// Pausing and resuming the book makes it reload its list, which now holds the new address
		// as its only row.
		bookScreen.pause().resume();
		ListView rows = (ListView) book.findViewById(R.id.show_address_list);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		rows.performItemClick(null, 0, 0);
		shadowOf(o).receiveResult(toBook, Activity.RESULT_OK, shadowOf(book).getResultIntent());
		assertEquals("收货人：李四   13900139000\n收货地址：浙江省宁波市中山路2号",
				((TextView) o.findViewById(R.id.order_detail_addaddress)).getText().toString());
		// Picking an address also stores its id in the "address_info" preferences, under "id".
		assertEquals(saved.address_id, o.getSharedPreferences("address_info", Context.MODE_PRIVATE).getString("id", ""));
	}

	@Test
	public void myOrdersFromThePersonalCentreRemoveOrReopenAnOrder() throws Exception {
		signedIn("13800010009", true);
		String number = buy("11", "2");
		// Paying through the server with Alipay selected records the address and remark. The order
		// itself stays unpaid, as the list's label shows.
		post("order/pay", "order_number", number, "pay_method", "alipay", "address_id", address(), "point", "", "comment", "周末送");
		MainActivity_Main main = start(MainActivity_Main.class, null);
		settle();
		main.findViewById(R.id.my_rb).performClick();
		settle();
		main.findViewById(R.id.center_llt_myorder).performClick();
		MyOrderActivity mine = open(next(main), MyOrderActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.myOrderList);
		waitFor(() -> list.getAdapter() != null);
		assertTrue(texts(list).containsAll(asList("彩虹积木", "订单号：" + number, "未支付")));
		list.performItemClick(null, 0, 0);
		Intent to = next(mine);
		CommOrderAty order = open(to, CommOrderAty.class);
		assertTrue(texts(order.getWindow().getDecorView()).containsAll(asList(
				"收货人：张三 13800138000\n收货地址：浙江省宁波市中山路1号", "x2", "周末送", "商品总额：¥59.80")));
		// The buy-again button opens the product page with the order's product id and unit price.
		order.findViewById(R.id.comm_order_submit).performClick();
		Intent product = next(order);
		assertOpens(product, CommDetailAty.class);
		assertEquals("11", product.getStringExtra("id"));
		assertEquals("29.90", product.getStringExtra("price"));

		// The same intent opens a fresh order screen, because the first one has already started
		// the product page.
		CommOrderAty again = open(to, CommOrderAty.class);
		again.findViewById(R.id.comm_order_delete).performClick();
		waitFor(() -> again.isFinishing());
		assertEquals("删除成功", toast());
		// Deleting the only order empties the server's order map.
		assertTrue(server.orders.isEmpty());
	}
}
