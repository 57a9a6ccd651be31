/*
 * Part of the stand-in for the app's backend (see Backend): daily tasks and the diary (task/*,
 * user/task, post/*).
 */
package com.zenvitor.server;

import static com.zenvitor.server.Backend.day;
import static com.zenvitor.server.Backend.now;
import static com.zenvitor.server.Backend.obj;
import static com.zenvitor.server.Backend.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvitor.server.Backend.Child;
import com.zenvitor.server.Backend.Post;
import com.zenvitor.server.Backend.PostCategory;
import com.zenvitor.server.Backend.Refuse;
import com.zenvitor.server.Backend.Task;
import com.zenvitor.server.Backend.TaskCategory;
import com.zenvitor.server.Backend.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TaskPaths {
	static void register(final Backend b) {
		b.onList("task/home", p -> {
			// also answered without a baby (child_id ""): nothing done then
			Map<String, String> done = done(b, p.get("child_id"));
			JsonArray list = new JsonArray();
			for (TaskCategory c : b.seed.task_categories) {
				int total = 0, finished = 0;
				for (Task t : b.seed.tasks)
					if (t.task_category_id.equals(c.task_category_id)) {
						total++;
						finished += done.containsKey(t.task_id) ? 1 : 0;
					}
				list.add(obj("task_category_id", c.task_category_id, "cate_name", c.cate_name,
						"total", String.valueOf(total), "finished", String.valueOf(finished)));
			}
			return ok(list);
		});
		b.onList("task/details", p -> {
			Map<String, String> done = done(b, b.child(p.get("child_id")).child_id);
			JsonArray list = new JsonArray();
			for (Task t : b.seed.tasks)
				if (t.task_category_id.equals(p.get("task_category_id")))
					list.add(obj("task_id", t.task_id, "task_name", t.task_name, "task_desc", t.task_desc,
							"user_task_time", done.containsKey(t.task_id) ? done.get(t.task_id) : ""));
			return ok(list);
		});
		b.on("task/finish", p -> {
			Child c = b.child(p.get("child_id"));
			User u = b.user(p.get("uid"));
			Task task = null;
			for (Task t : b.seed.tasks)
				if (t.task_id.equals(p.get("task_id")))
					task = t;
			if (task == null)
				throw new Refuse("1", "任务不存在");
			Map<String, String> done = done(b, c.child_id);
			if (done.containsKey(task.task_id))
				throw new Refuse("1", "任务已完成");
			done.put(task.task_id, now());
			b.doneTasks.put(c.child_id, done);
			b.addPoints(u, 5, "task", "完成任务：" + task.task_name);
			return ok("获取5蜜豆", null);
		});
		b.onList("user/task", p -> {
			Map<String, String> done = done(b, b.child(p.get("child_id")).child_id);
			JsonArray list = new JsonArray();
			for (Task t : b.seed.tasks) {
				String time = done.containsKey(t.task_id) ? done.get(t.task_id) : "";
				// an open task is due today; a done one is dated the day it was done
				list.add(obj("task_id", t.task_id, "task_name", t.task_name, "task_category_id", t.task_category_id,
						"task_date", day(time.isEmpty() ? now() : time), "user_task_time", time));
			}
			return ok(list);
		});
		b.onList("post/category", p -> ok(b.seed.post_categories));
		b.onList("post/list", p -> {
			Child c = b.child(p.get("child_id"));
			String cat = p.get("post_category_id"), maxid = p.get("maxid"), minid = p.get("minid");
			JsonArray list = new JsonArray();
			for (Post post : posts(b, c, cat)) {
				int id = Integer.parseInt(post.post_id);
				if ((maxid.isEmpty() || id > Integer.parseInt(maxid)) && (minid.isEmpty() || id < Integer.parseInt(minid)))
					list.add(json(b, c, post));
			}
			return ok(list);
		});
		b.on("post/add/android", p -> {
			Child c = b.child(p.get("child_id"));
			Post post;
			if (p.get("post_id").isEmpty()) {
				post = new Post();
				post.post_id = b.id("post");
				post.post_uid = c.uid;
				post.post_child_id = c.child_id;
				post.post_created = now();
			} else {
				post = b.posts.get(p.get("post_id"));
				if (post == null || !post.post_child_id.equals(c.child_id))
					throw new Refuse("1", "日志不存在");
			}
			String type = p.get("post_type");
			String[] parts = p.get("post_content").split("\\|\\|\\|", -1);
			if (type.equals("image")) {
				List<String> images = new ArrayList<>();
				for (String part : parts) {
					String image = b.save(part);
					if (!image.isEmpty())
						images.add(image);
				}
				if (!images.isEmpty() || !type.equals(post.type)) {
					post.content = String.join("|||", images);
					post.thumb = post.content;
				}
			} else if (type.equals("video")) {
				// the thumbnail first, then the video; an edit sends empty parts for what it keeps
				String thumb = b.save(parts[0]), video = parts.length > 1 ? b.save(parts[1]) : "";
				boolean same = type.equals(post.type);
				post.thumb = thumb.isEmpty() && same ? post.thumb : thumb;
				post.content = video.isEmpty() && same ? post.content : video;
			} else if (type.equals("voice")) {
				String voice = b.save(parts[0]);
				post.content = voice.isEmpty() && type.equals(post.type) ? post.content : voice;
				post.thumb = "";
			} else {
				post.content = "";
				post.thumb = "";
			}
			post.type = post.content.isEmpty() ? "" : type;
			post.post_category_id = p.get("post_category_id").isEmpty() && post.post_category_id != null ? post.post_category_id : p.get("post_category_id");
			post.text = p.get("post_text");
			post.post_position = p.get("post_position");
			b.posts.put(post.post_id, post);
			return ok("发布成功", obj("post_id", post.post_id));
		});
		b.on("post/remove", p -> {
			Child c = b.child(p.get("child_id"));
			Post post = b.posts.get(p.get("post_id"));
			if (post != null && post.post_child_id.equals(c.child_id))
				b.posts.remove(post.post_id);
			return ok("删除成功", null);
		});
		b.onList("post/booklist", p -> {
			Child c = b.child(p.get("child_id"));
			List<Post> list = posts(b, c, p.get("post_category_id"));
			Collections.reverse(list);
			JsonArray book = new JsonArray();
			for (Post post : list)
				if (post.type.equals("image")) {
					String[] images = post.content.split("\\|\\|\\|");
					String three = String.join("|||", Arrays.copyOf(images, Math.min(3, images.length)));
					book.add(obj("post_id", post.post_id, "post_content", three, "text_content", post.text));
				}
			return ok(book);
		});
	}

	private static Map<String, String> done(Backend b, String childId) {
		Map<String, String> done = b.doneTasks.get(childId);
		return done == null ? new HashMap<String, String>() : done;
	}

	/** The child's posts, newest first, of one category ("" = all). */
	private static List<Post> posts(Backend b, Child c, String cat) {
		List<Post> list = new ArrayList<>();
		for (Post post : b.posts.values())
			if (post.post_child_id.equals(c.child_id) && (cat.isEmpty() || cat.equals(post.post_category_id)))
				list.add(0, post);
		return list;
	}

	private static JsonObject json(Backend b, Child c, Post post) {
		String color = "";
		for (PostCategory pc : b.seed.post_categories)
			if (pc.post_category_id.equals(post.post_category_id))
				color = pc.color;
		JsonObject o = obj("post_id", post.post_id, "post_uid", post.post_uid, "post_child_id", post.post_child_id,
				"post_category_id", post.post_category_id, "post_sort_order", "0", "post_position", post.post_position,
				"post_status", "1", "post_created", post.post_created, "color", color, "child_name", c.child_name);
		JsonArray content = new JsonArray();
		content.add(obj("post_type", "text", "post_content", post.text, "post_thumb", ""));
		if (!post.type.isEmpty())
			content.add(obj("post_type", post.type, "post_content", post.content, "post_thumb", post.thumb));
		o.add("content", content);
		return o;
	}
}
