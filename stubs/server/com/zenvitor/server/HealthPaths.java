/*
 * Part of the stand-in for the app's backend (see Backend): the baby's height and weight records
 * and the reference data (child/health*, child/sethealth).
 */
package com.zenvitor.server;

import static com.zenvitor.server.Backend.day;
import static com.zenvitor.server.Backend.months;
import static com.zenvitor.server.Backend.now;
import static com.zenvitor.server.Backend.obj;
import static com.zenvitor.server.Backend.ok;

import com.google.gson.JsonArray;
import com.zenvitor.server.Backend.Child;
import com.zenvitor.server.Backend.HealthRecord;
import com.zenvitor.server.Backend.Reference;
import com.zenvitor.server.Backend.Refuse;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

final class HealthPaths {
	static void register(final Backend b) {
		b.onList("child/health", p -> ok(records(b, b.child(p.get("child_id")))));
		b.on("child/healthdata", p -> {
			Child c = b.child(p.get("child_id"));
			int age = months(c.child_birthday, day(now()));
			// the row of the baby's sex (boys' rows for a baby not born yet) for the latest month
			// reached; the seed lists the rows in month order
			String sex = c.child_sex.equals("2") ? "2" : "1";
			Reference row = null;
			for (Reference r : b.seed.references)
				if (r.child_health_data_sex.equals(sex) && (row == null || Integer.parseInt(r.child_health_data_month) <= age))
					row = r;
			return ok(row);
		});
		b.on("child/sethealth", p -> {
			Child c = b.child(p.get("child_id"));
			double height, weight;
			try {
				height = Double.parseDouble(p.get("height"));
				weight = Double.parseDouble(p.get("weight"));
			} catch (NumberFormatException e) {
				throw new Refuse("1", "请填写身高和体重");
			}
			if (height <= 0 || weight <= 0)
				throw new Refuse("1", "体重或身高请大于0");
			// a new record is today's; the date of an existing record updates that one
			String date = p.get("health_add_date").isEmpty() ? day(now()) : p.get("health_add_date");
			HealthRecord rec = null;
			for (HealthRecord r : b.health.values())
				if (r.health_child_id.equals(c.child_id) && r.health_add_date.equals(date))
					rec = r;
			if (rec == null) {
				rec = new HealthRecord();
				rec.health_id = b.id("health");
				rec.health_child_id = c.child_id;
				rec.health_add_date = date;
				rec.health_add_time = now();
				b.health.put(rec.health_id, rec);
			}
			rec.health_height = String.valueOf(height);
			rec.health_weight = String.valueOf(weight);
			return ok("记录成功", null);
		});
		b.onList("child/healthbymonth", p -> {
			Child c = b.child(p.get("child_id"));
			// one point a month of age (0 to 36): the month's latest record
			TreeMap<Integer, HealthRecord> byMonth = new TreeMap<>();
			List<HealthRecord> list = records(b, c);
			for (int i = list.size() - 1; i >= 0; i--) {
				int month = months(c.child_birthday, list.get(i).health_add_date);
				if (month >= 0 && month <= 36)
					byMonth.put(month, list.get(i));
			}
			JsonArray points = new JsonArray();
			for (Integer month : byMonth.keySet())
				points.add(obj("month", String.valueOf(month), "health_height", byMonth.get(month).health_height,
						"health_weight", byMonth.get(month).health_weight));
			return ok(points);
		});
	}

	/** The child's records, newest first. */
	private static List<HealthRecord> records(Backend b, Child c) {
		List<HealthRecord> list = new ArrayList<>();
		for (HealthRecord r : b.health.values())
			if (r.health_child_id.equals(c.child_id))
				list.add(r);
		list.sort((x, y) -> x.health_add_date.equals(y.health_add_date)
				? Integer.parseInt(y.health_id) - Integer.parseInt(x.health_id)
				: y.health_add_date.compareTo(x.health_add_date));
		return list;
	}
}
