package com.example.appuninstalldemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ArticlesTest extends AppTestBase {

	/** The third tab shows the banner and the categories; a banner tap and a category tap open their screens. */
	@Test
	public void knowledgeTabBannerAndCategoriesOpenTheirScreens() throws Exception {
		signedIn("13800008001", true);
		MainActivity_Main main = start(MainActivity_Main.class, null);
		settle();
		main.findViewById(R.id.tool_rb).performClick();
		settle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_ad).getVisibility());
		assertEquals("六个月宝宝怎样添加辅食", ((TextView) main.findViewById(R.id.iv_bottomNavPoint)).getText().toString());
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		pager.setCurrentItem(1);
		assertEquals("和宝宝一起读绘本", ((TextView) main.findViewById(R.id.iv_bottomNavPoint)).getText().toString());
		pager.getChildAt(1).performClick(); // page 1 (pages are added in order 0, 1)
		settle();
		assertOpens(next(main), Web_ArticleActivity.class, "test", "2", "article_name", "和宝宝一起读绘本");

		ViewGroup cats = (ViewGroup) main.findViewById(R.id.simi_list_fragmentthree);
		assertEquals(Arrays.asList("喂养", "早教"), texts(cats));
		cats.getChildAt(1).performClick();
		assertOpens(next(main), ArticleListActivity.class, "test", "早教", "id", "17");
	}

	/** The list of a category shows its articles; a row opens the article. */
	@Test
	public void articleListRowOpensTheArticle() throws Exception {
		ArticleListActivity list = start(ArticleListActivity.class, extras("test", "喂养", "id", "16"));
		settle();
		ListView rows = (ListView) list.findViewById(R.id.simi_list_article);
		assertEquals(Arrays.asList("六个月宝宝怎样添加辅食", "宝宝喝水知多少"), texts(rows));
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertOpens(next(list), Web_ArticleActivity.class, "test", "3", "article_name", "宝宝喝水知多少");
	}

	/** The article page shows article/details in the WebView; save stores it for the user; comment opens the comments. */
	@Test
	public void articlePageShowsTheArticleAndSavesIt() throws Exception {
		String uid = signedIn("13800008003", false).getData().getUid();
		Web_ArticleActivity page = start(Web_ArticleActivity.class, extras("test", "1", "article_name", "六个月宝宝怎样添加辅食"));
		settle();
		assertEquals("六个月宝宝怎样添加辅食", ((TextView) page.findViewById(R.id.article_web_title)).getText().toString());
		String html = shadowOf((WebView) page.findViewById(R.id.adv_iv_back)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("从米粉开始") && html.contains("src='" + server.baseUrl() + "files/art/1.png'"));
		page.findViewById(R.id.article_save).performClick();
		settle();
		assertEquals("收藏成功", toast());
		assertEquals(Arrays.asList("1"), server.collections.get(uid));
		page.findViewById(R.id.article_comment).performClick();
		assertOpens(next(page), ArticleComment.class, "test", "1");
		// an article the server no longer has is not saved, and the user is told why
		Web_ArticleActivity gone = start(Web_ArticleActivity.class, extras("test", "99", "article_name", "旧文章"));
		settle();
		gone.findViewById(R.id.article_save).performClick();
		settle();
		assertEquals("文章不存在", toast());
		assertEquals(Arrays.asList("1"), server.collections.get(uid));
	}

	/** A new comment is posted and appears in the article's list. */
	@Test
	public void newCommentAppearsInTheList() throws Exception {
		signedIn("13800008004", false);
		ArticleComment comments = start(ArticleComment.class, extras("test", "2"));
		settle();
		assertTrue(comments.findViewById(R.id.article_not_comment_tv).isShown());
		EditText input = (EditText) comments.findViewById(R.id.content_et);
		input.setText("每天读一本");
		comments.findViewById(R.id.article_submit).performClick();
		settle();
		assertEquals("", input.getText().toString());
		assertTrue(!comments.findViewById(R.id.article_not_comment_tv).isShown());
		List<String> row = texts(comments.findViewById(R.id.article_comment_lv));
		assertEquals(Arrays.asList("13800008004", "每天读一本"), Arrays.asList(row.get(0), row.get(2)));
		assertEquals(1, server.articleComments.size());
	}

	/** The personal centre opens my collections, which lists what was saved; a row opens the article. */
	@Test
	public void myCollectionsListWhatWasSaved() throws Exception {
		String uid = signedIn("13800008005", true).getData().getUid();
		post("user/addcollection", "uid", uid, "article_id", "2");
		MainActivity_Main main = start(MainActivity_Main.class, null);
		settle();
		main.findViewById(R.id.my_rb).performClick();
		settle();
		main.findViewById(R.id.center_llt_mycollect).performClick();
		MyCollectionActivity mine = open(next(main), MyCollectionActivity.class);
		settle();
		View rows = mine.findViewById(R.id.mycollection_list);
		assertEquals(Arrays.asList("和宝宝一起读绘本"), texts(rows));
		((ViewGroup) rows).getChildAt(0).performClick();
		assertOpens(next(mine), Web_ArticleActivity.class, "test", "2", "article_name", "和宝宝一起读绘本");
	}

	/** A comment is listed only under its own article; an empty comment is refused with a toast and not posted. */
	@Test
	public void commentsStayWithTheirArticleAndAnEmptyOneIsRefused() throws Exception {
		String uid = signedIn("13800008006", false).getData().getUid();
		post("article/comment", "article_id", "1", "uid", uid, "content", "好文");
		ArticleComment other = start(ArticleComment.class, extras("test", "2"));
		settle();
		assertTrue(other.findViewById(R.id.article_not_comment_tv).isShown());
		assertEquals(Arrays.asList(), texts(other.findViewById(R.id.article_comment_lv)));
		ArticleComment own = start(ArticleComment.class, extras("test", "1"));
		settle();
		assertTrue(texts(own.findViewById(R.id.article_comment_lv)).contains("好文"));

		((EditText) own.findViewById(R.id.content_et)).setText("   ");
		own.findViewById(R.id.article_submit).performClick();
		settle();
		assertEquals("请输入评论内容", toast());
		assertEquals(1, server.articleComments.size());
	}

	/** A collection is listed only for the user who saved it. */
	@Test
	public void collectionsStayWithTheirUser() throws Exception {
		String first = signedIn("13800008007", false).getData().getUid();
		post("user/addcollection", "uid", first, "article_id", "1");
		String second = signedIn("13800008008", false).getData().getUid();
		post("user/addcollection", "uid", second, "article_id", "3");
		MyCollectionActivity mine = start(MyCollectionActivity.class, null);
		settle();
		assertEquals(Arrays.asList("宝宝喝水知多少"), texts(mine.findViewById(R.id.mycollection_list)));
	}

}
