/*
 * Part of the stand-in for the app's backend (see Backend): the gift shop, orders, addresses and
 * the baby's birthday pictures (product/*, order/*, user/order, user/address*,
 * child/birthdayimagelist). It takes points for an order; money is never taken or marked paid.
 */
package com.zenvitor.server;

import static com.zenvitor.server.Backend.day;
import static com.zenvitor.server.Backend.months;
import static com.zenvitor.server.Backend.now;
import static com.zenvitor.server.Backend.obj;
import static com.zenvitor.server.Backend.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvitor.server.Backend.Address;
import com.zenvitor.server.Backend.Birthday;
import com.zenvitor.server.Backend.Child;
import com.zenvitor.server.Backend.City;
import com.zenvitor.server.Backend.Comment;
import com.zenvitor.server.Backend.Order;
import com.zenvitor.server.Backend.Payment;
import com.zenvitor.server.Backend.Product;
import com.zenvitor.server.Backend.ProductCategory;
import com.zenvitor.server.Backend.Refuse;
import com.zenvitor.server.Backend.User;
import com.zenvitor.server.Backend.Zone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class ShopPaths {
	static void register(final Backend b) {
		b.onList("product/category", p -> {
			List<ProductCategory> list = new ArrayList<>();
			for (ProductCategory c : b.seed.product_categories)
				if (c.pid.equals(p.get("pid")))
					list.add(c);
			return ok(list);
		});
		b.onList("product/list", p -> {
			List<Product> list = new ArrayList<>();
			for (Product pr : b.seed.products)
				if (pr.product_category_id.equals(p.get("product_category_id")))
					list.add(pr);
			return ok(list);
		});
		b.on("product/details", p -> {
			Product pr = product(b, p.get("product_id"));
			JsonObject o = Backend.GSON.toJsonTree(pr).getAsJsonObject();
			for (ProductCategory c : b.seed.product_categories)
				if (c.product_category_id.equals(pr.product_category_id))
					o.addProperty("product_category_name", c.name);
			return ok(o);
		});
		b.onList("product/commentlist", p -> {
			Product pr = product(b, p.get("product_id"));
			List<JsonObject> list = new ArrayList<>();
			for (Comment c : b.productComments)
				if (c.target_id.equals(pr.product_id)) {
					User u = b.users.get(c.uid);
					list.add(0, obj("product_comment_id", c.id, "product_comment_uid", u.uid, "product_id", pr.product_id,
							"username", u.username, "image", u.image, "product_comment_content", c.content,
							"product_comment_create_at", c.created));
				}
			return ok(list);
		});
		b.on("product/addcomment", p -> {
			Product pr = product(b, p.get("product_id"));
			User u = b.user(p.get("uid"));
			String text = p.get("content").trim();
			if (text.length() < 10 || text.length() >= 120)
				throw new Refuse("1", "评论请写10到119个字");
			Comment c = new Comment();
			c.id = b.id("productComment");
			c.target_id = pr.product_id;
			c.uid = u.uid;
			c.content = text;
			c.created = now();
			b.productComments.add(c);
			return ok("评论成功", null);
		});
		b.on("product/buy", p -> {
			Product pr = product(b, p.get("product_id"));
			User u = b.user(p.get("uid"));
			int amount = p.get("amount").matches("\\d{1,6}") ? Integer.parseInt(p.get("amount")) : 0;
			if (amount < 1)
				throw new Refuse("1", "请选择购买数量");
			if (amount > Integer.parseInt(pr.product_quantity))
				throw new Refuse("1", "库存不足");
			Order o = new Order();
			o.order_id = b.id("order");
			o.order_number = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", Integer.parseInt(o.order_id) % 1000);
			o.order_uid = u.uid;
			o.order_product_id = pr.product_id;
			o.order_quantity = String.valueOf(amount);
			o.order_total = money(cents(pr.product_nowprice) * amount);
			o.post_category_id = p.get("post_category_id");
			o.order_date = o.date_modified = now();
			b.orders.put(o.order_number, o);
			return ok("下单成功", obj("order_number", o.order_number, "order_total", o.order_total,
					"product_thumb", pr.product_thumb, "product_name", pr.product_name,
					"product_intro", pr.product_intro, "product_nowprice", pr.product_nowprice));
		});
		b.on("order/pay", p -> {
			Order o = b.orders.get(p.get("order_number"));
			if (o == null)
				throw new Refuse("1", "订单不存在");
			if ("2".equals(o.order_status_id))
				throw new Refuse("1", "订单已支付");
			Address a = b.addresses.get(p.get("address_id"));
			if (a == null || !a.uid.equals(o.order_uid))
				throw new Refuse("1", "请选择收货地址");
			if (!p.get("point").matches("\\d{0,9}"))
				throw new Refuse("1", "请输入有效蜜豆数");
			User u = b.user(o.order_uid);
			int point = p.get("point").isEmpty() ? 0 : Integer.parseInt(p.get("point"));
			int need = (int) cents(o.order_total);
			o.order_address_id = a.address_id;
			o.order_comment = p.get("comment");
			o.pay_method = p.get("pay_method");
			o.date_modified = now();
			Payment pay = new Payment();
			pay.order_pay_id = b.id("payment");
			pay.order_number = o.order_number;
			pay.pay_method = o.pay_method;
			pay.date = now();
			if (point >= need && u.points >= need) {
				// points that cover the whole amount (100 a yuan) pay the order
				b.addPoints(u, -need, "order", "订单支付：" + o.order_number);
				Product pr = product(b, o.order_product_id);
				pr.product_quantity = String.valueOf(Integer.parseInt(pr.product_quantity) - Integer.parseInt(o.order_quantity));
				o.order_status_id = "2";
				pay.order_pay_status_id = "2";
				pay.point = String.valueOf(need);
				pay.order_pay_amount = money(0);
			} else {
				// the rest is money: the request is recorded and waits; nothing is taken
				int usable = Math.min(Math.min(point, u.points), need);
				pay.order_pay_status_id = "1";
				pay.point = String.valueOf(usable);
				pay.order_pay_amount = money(need - usable);
			}
			o.order_point = pay.point;
			o.order_pay_id = pay.order_pay_id;
			b.payments.put(pay.order_pay_id, pay);
			return ok(obj("order_pay_id", pay.order_pay_id, "order_pay_status_id", pay.order_pay_status_id,
					"notify_url", "", "order_pay_amount", pay.order_pay_amount));
		});
		b.on("order/remove", p -> {
			Order o = b.orders.get(p.get("order_number"));
			if (o == null || !o.order_uid.equals(p.get("uid")))
				throw new Refuse("1", "订单不存在");
			b.orders.remove(o.order_number);
			return ok("删除成功", null);
		});
		b.onList("user/order", p -> {
			User u = b.user(p.get("uid"));
			List<JsonObject> list = new ArrayList<>();
			for (Order o : b.orders.values())
				if (o.order_uid.equals(u.uid)) {
					JsonObject j = Backend.GSON.toJsonTree(product(b, o.order_product_id)).getAsJsonObject();
					for (Map.Entry<String, JsonElement> e : Backend.GSON.toJsonTree(o).getAsJsonObject().entrySet())
						j.add(e.getKey(), e.getValue());
					boolean paid = "2".equals(o.order_status_id);
					j.addProperty("order_status_name", paid ? "已付款" : "待付款");
					j.addProperty("order_pay_status_name", paid ? "已支付" : "未支付");
					Address a = b.addresses.get(o.order_address_id);
					City city = a == null ? null : city(b, a.city_id);
					String zoneName = city == null ? "" : zone(b, city.zone_id).name;
					String cityName = city == null ? "" : city.name;
					// the app posts province+city+street as one address and puts zone_name+city_name
					// before express_address itself, so the street goes alone
					String street = a == null ? "" : a.address;
					if (street.startsWith(zoneName + cityName))
						street = street.substring((zoneName + cityName).length());
					j.addProperty("express_name", a == null ? "" : a.name);
					j.addProperty("express_mobile", a == null ? "" : a.mobile);
					j.addProperty("express_address", street);
					j.addProperty("city_name", cityName);
					j.addProperty("zone_name", zoneName);
					list.add(0, j);
				}
			return ok(list);
		});
		b.onList("user/addresslist", p -> {
			User u = b.user(p.get("uid"));
			List<Address> list = new ArrayList<>();
			for (Address a : b.addresses.values())
				if (a.uid.equals(u.uid))
					list.add(a);
			return ok(list);
		});
		b.on("user/addresshandle", p -> {
			User u = b.user(p.get("uid"));
			City city = city(b, p.get("city_id"));
			if (city == null)
				throw new Refuse("1", "请选择城市");
			if (p.get("name").isEmpty() || p.get("mobile").isEmpty() || p.get("address").isEmpty())
				throw new Refuse("1", "请将信息填写完整");
			Address a;
			if (p.get("address_id").isEmpty()) {
				a = new Address();
				a.address_id = b.id("address");
				a.uid = u.uid;
				b.addresses.put(a.address_id, a);
			} else {
				a = b.addresses.get(p.get("address_id"));
				if (a == null || !a.uid.equals(u.uid))
					throw new Refuse("1", "地址不存在");
			}
			a.name = p.get("name");
			a.mobile = p.get("mobile");
			a.address = p.get("address");
			a.city_id = city.city_id;
			a.country_id = city.zone_id;
			return ok("保存成功", obj("address_id", a.address_id));
		});
		b.onList("child/birthdayimagelist", p -> {
			Child c = b.child(p.get("child_id"));
			// a picture for each birthday the baby has had
			int years = Math.max(0, months(c.child_birthday, day(now())) / 12);
			JsonArray list = new JsonArray();
			for (Birthday t : b.seed.birthdays)
				if (Integer.parseInt(t.birthday_age) <= years) {
					JsonObject j = Backend.GSON.toJsonTree(t).getAsJsonObject();
					j.addProperty("child_id", c.child_id);
					list.add(j);
				}
			return ok(list);
		});
	}

	static long cents(String yuan) {
		return Math.round(Double.parseDouble(yuan) * 100);
	}

	static String money(long cents) {
		return String.format("%d.%02d", cents / 100, cents % 100);
	}

	private static Product product(Backend b, String id) {
		for (Product pr : b.seed.products)
			if (pr.product_id.equals(id))
				return pr;
		throw new Refuse("1", "商品不存在");
	}

	private static City city(Backend b, String id) {
		for (City c : b.seed.cities)
			if (c.city_id.equals(id))
				return c;
		return null;
	}

	private static Zone zone(Backend b, String id) {
		for (Zone z : b.seed.zones)
			if (z.zone_id.equals(id))
				return z;
		throw new Refuse("1", "地区不存在");
	}
}
