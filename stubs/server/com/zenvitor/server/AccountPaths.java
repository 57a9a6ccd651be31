/*
 * Part of the stand-in for the app's backend (see Backend): accounts, the baby, points and the SMS
 * gateway (user/*, service/*, point/*, child/edit, child/image).
 */
package com.zenvitor.server;

import static com.zenvitor.server.Backend.answer;
import static com.zenvitor.server.Backend.day;
import static com.zenvitor.server.Backend.now;
import static com.zenvitor.server.Backend.obj;
import static com.zenvitor.server.Backend.ok;

import com.zenvitor.server.Backend.Child;
import com.zenvitor.server.Backend.Feedback;
import com.zenvitor.server.Backend.PointRecord;
import com.zenvitor.server.Backend.Refuse;
import com.zenvitor.server.Backend.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

final class AccountPaths {
	private static final Random RANDOM = new Random();

	static void register(final Backend b) {
		b.on("user/login", p -> {
			User u = b.userByMobile(p.get("username"));
			if (u == null)
				throw new Refuse("1", "用户不存在");
			if (!u.password.equals(p.get("pass")))
				throw new Refuse("1", "密码错误");
			return ok("登录成功", b.userJson(u));
		});
		b.on("user/register", p -> {
			String mobile = p.get("username");
			if (!mobile.matches("1[3578]\\d{9}"))
				throw new Refuse("1", "手机号码格式不正确");
			if (b.userByMobile(mobile) != null)
				throw new Refuse("1", "该手机号已注册");
			if (p.get("pass").isEmpty())
				throw new Refuse("1", "请填写密码");
			if (!p.get("code").equals(b.smsCodes.get(mobile)))
				throw new Refuse("1", "验证码错误");
			User u = new User();
			u.uid = b.id("user");
			u.mobile = mobile;
			u.password = p.get("pass");
			u.username = mobile;
			b.users.put(u.uid, u);
			return ok("注册成功", b.userJson(u));
		});
		b.on("user/exist", p -> b.userByMobile(p.get("username")) != null
				? answer("201", "该手机号已注册", null) : answer("202", "该手机号未注册", null));
		b.on("service/sendsms", p -> {
			if (!p.get("mobile").matches("1[3578]\\d{9}"))
				throw new Refuse("1", "手机号码格式不正确");
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			b.smsCodes.put(p.get("mobile"), code);
			// stands in for the text message
			System.out.println("SMS to " + p.get("mobile") + " (" + p.get("type") + "): " + code);
			return ok("验证码已发送", obj("code", code));
		});
		b.on("user/setpwd", p -> {
			User u = b.userByMobile(p.get("username"));
			if (u == null)
				throw new Refuse("1", "用户不存在");
			if (p.get("newpass").isEmpty())
				throw new Refuse("1", "请填写新密码");
			if (!p.get("code").equals(b.smsCodes.get(u.mobile)))
				throw new Refuse("1", "验证码错误");
			u.password = p.get("newpass");
			return ok("密码重置成功", null);
		});
		b.on("user/changepwd", p -> {
			User u = b.userByMobile(p.get("username"));
			if (u == null)
				throw new Refuse("1", "用户不存在");
			if (!u.password.equals(p.get("oldpass")))
				throw new Refuse("1", "原密码错误");
			if (p.get("newpass").isEmpty())
				throw new Refuse("1", "请填写新密码");
			u.password = p.get("newpass");
			return ok("密码修改成功", null);
		});
		b.on("user/info", p -> {
			User u = b.userByMobile(p.get("username"));
			if (u == null)
				throw new Refuse("1", "用户不存在");
			return ok(b.userJson(u));
		});
		b.on("user/edit", p -> {
			User u = b.user(p.get("uid"));
			u.username = p.get("username");
			u.location = p.get("location");
			String image = b.save(p.get("image"));
			if (!image.isEmpty())
				u.image = image;
			Child c = b.children.get(u.child_id);
			if (c != null) {
				c.child_name = p.get("child_name");
				if (!p.get("child_birthday").isEmpty())
					c.child_birthday = p.get("child_birthday");
			}
			return ok("修改成功", b.userJson(u));
		});
		b.on("child/edit", p -> {
			User u = b.user(p.get("uid"));
			if (p.get("child_name").isEmpty() || !p.get("child_birthday").matches("\\d+"))
				throw new Refuse("1", "请填写宝宝的名字和生日");
			Child c;
			if (p.get("child_id").isEmpty()) {
				c = new Child();
				c.child_id = b.id("child");
				c.uid = u.uid;
				b.children.put(c.child_id, c);
			} else {
				c = b.child(p.get("child_id"));
				if (!c.uid.equals(u.uid))
					throw new Refuse("1", "宝宝不存在");
			}
			c.child_name = p.get("child_name");
			c.child_sex = p.get("child_sex");
			c.child_birthday = p.get("child_birthday");
			c.role = p.get("relation");
			u.child_id = c.child_id;
			return ok("保存成功", b.userJson(u));
		});
		b.on("child/image", p -> {
			User u = b.user(p.get("uid"));
			Child c = b.child(p.get("child_id"));
			if (!c.uid.equals(u.uid))
				throw new Refuse("1", "宝宝不存在");
			String image = b.save(p.get("child_image"));
			if (image.isEmpty())
				throw new Refuse("1", "请选择图片");
			c.child_image = image;
			return ok("保存成功", b.userJson(u));
		});
		b.onList("user/pointlist", p -> {
			User u = b.user(p.get("uid"));
			List<PointRecord> list = new ArrayList<>();
			for (PointRecord r : b.points)
				if (r.points_uid.equals(u.uid))
					list.add(r);
			Collections.reverse(list);
			return ok(list);
		});
		b.on("service/feedback", p -> {
			if (!p.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
				throw new Refuse("1", "请填写正确的邮箱地址");
			if (p.get("content").isEmpty())
				throw new Refuse("1", "请填写反馈内容");
			Feedback f = new Feedback();
			f.email = p.get("email");
			f.content = p.get("content");
			f.date = now();
			b.feedback.add(f);
			return ok("感谢您的反馈", null);
		});
		b.on("point/sign", p -> {
			User u = b.user(p.get("uid"));
			String today = day(now());
			if (today.equals(u.last_sign))
				throw new Refuse("1", "今天已经签到过了");
			String yesterday = day(String.valueOf(Long.parseLong(now()) - 86400));
			u.streak = yesterday.equals(u.last_sign) ? u.streak + 1 : 1;
			u.last_sign = today;
			// the streak counts in rounds of five days (the app shows a picture for days 1 to 5)
			b.addPoints(u, 5, "sign", "连续签到" + ((u.streak - 1) % 5 + 1) + "天");
			return ok("签到成功", b.points.get(b.points.size() - 1));
		});
		b.on("point/firstlogin", p -> {
			User u = b.user(p.get("uid"));
			if ("1".equals(u.actived))
				return answer("205", "您已经领取过新手礼包", null);
			u.actived = "1";
			b.addPoints(u, 100, "firstlogin", "新手礼包");
			return ok("领取成功", null);
		});
	}
}
