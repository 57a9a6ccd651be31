/*
 * Part of the stand-in for the app's backend (see Backend): parenting articles, their comments and
 * each user's collection (article/*, user/addcollection, user/collection).
 */
package com.zenvitor.server;

import static com.zenvitor.server.Backend.now;
import static com.zenvitor.server.Backend.obj;
import static com.zenvitor.server.Backend.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvitor.server.Backend.Article;
import com.zenvitor.server.Backend.ArticleCategory;
import com.zenvitor.server.Backend.Comment;
import com.zenvitor.server.Backend.Refuse;
import com.zenvitor.server.Backend.User;

import java.util.ArrayList;
import java.util.List;

final class ArticlePaths {
	static void register(final Backend b) {
		b.onList("article/roundlist", p -> {
			JsonArray list = new JsonArray();
			for (Article a : b.seed.articles)
				if ("1".equals(a.banner))
					list.add(obj("article_id", a.article_id, "title", a.title, "image", a.image));
			return ok(list);
		});
		b.onList("article/category", p -> {
			JsonArray list = new JsonArray();
			for (ArticleCategory c : b.seed.article_categories)
				if (c.pid.equals(p.get("pid")))
					list.add(obj("article_category_id", c.article_category_id, "name", c.name));
			return ok(list);
		});
		b.onList("article/list", p -> {
			String key = p.get("keywords");
			int page = p.get("page").isEmpty() ? 1 : Integer.parseInt(p.get("page"));
			int psize = p.get("psize").isEmpty() ? 10 : Integer.parseInt(p.get("psize"));
			List<Article> found = new ArrayList<>();
			for (Article a : b.seed.articles)
				if (a.article_category_id.equals(p.get("article_category_id"))
						&& (key.isEmpty() || a.title.contains(key) || a.memo.contains(key)))
					found.add(a);
			JsonArray list = new JsonArray();
			for (int i = (page - 1) * psize; i >= 0 && i < Math.min(found.size(), page * psize); i++)
				list.add(obj("article_id", found.get(i).article_id, "title", found.get(i).title, "image", found.get(i).image));
			return ok(list);
		});
		b.on("article/details", p -> {
			Article a = article(b, p.get("article_id"));
			// the memo's pictures are given with this server's address
			return ok(obj("article_id", a.article_id, "title", a.title, "image", a.image,
					"memo", a.memo.replace("{base}", b.baseUrl())));
		});
		b.on("article/comment", p -> {
			Article a = article(b, p.get("article_id"));
			User u = b.user(p.get("uid"));
			if (p.get("content").trim().isEmpty())
				throw new Refuse("1", "请填写评论内容");
			Comment c = new Comment();
			c.id = b.id("articleComment");
			c.target_id = a.article_id;
			c.uid = u.uid;
			c.content = p.get("content");
			c.created = now();
			b.articleComments.add(c);
			return ok("评论成功", null);
		});
		b.onList("article/commentlist", p -> {
			Article a = article(b, p.get("article_id"));
			List<JsonObject> list = new ArrayList<>();
			for (Comment c : b.articleComments)
				if (c.target_id.equals(a.article_id)) {
					User u = b.users.get(c.uid);
					list.add(0, obj("article_comment_id", c.id, "username", u.username, "image", u.image,
							"article_comment_content", c.content, "article_comment_create_at", c.created));
				}
			return ok(list);
		});
		b.on("user/addcollection", p -> {
			User u = b.user(p.get("uid"));
			Article a = article(b, p.get("article_id"));
			List<String> ids = b.collections.get(u.uid);
			if (ids == null)
				b.collections.put(u.uid, ids = new ArrayList<>());
			if (!ids.contains(a.article_id))
				ids.add(a.article_id);
			return ok("收藏成功", null);
		});
		b.onList("user/collection", p -> {
			User u = b.user(p.get("uid"));
			JsonArray list = new JsonArray();
			if (b.collections.containsKey(u.uid))
				for (String id : b.collections.get(u.uid)) {
					Article a = article(b, id);
					list.add(obj("article_id", a.article_id, "title", a.title, "thumb", a.image, "image", a.image));
				}
			return ok(list);
		});
	}

	private static Article article(Backend b, String id) {
		for (Article a : b.seed.articles)
			if (a.article_id.equals(id))
				return a;
		throw new Refuse("1", "文章不存在");
	}
}
