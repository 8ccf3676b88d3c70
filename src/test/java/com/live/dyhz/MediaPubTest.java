/*
 * Robolectric tests that drive the media tab and the publishing screens through their real views.
 * Each test logs in with the inherited helper, then either builds an activity or hosts a fragment
 * in a bare FragmentActivity. It clicks and types into views, then checks adapter items, toasts
 * and the intents the screens start. The counts and names asserted here come from the data the
 * base class serves, so they change if that data changes.
 */
package com.live.dyhz;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.activity.MomentsPublishActivity;
import com.live.dyhz.bean.MediaVo;
import com.live.dyhz.bean.ShortListVo;
import com.live.dyhz.checkImg.ImageCheckActivity;
import com.live.dyhz.checkImg.ImageUrlVo;
import com.live.dyhz.fragment.MediaFragment;
import com.live.dyhz.fragment.MenuMediaFragment;
import com.live.dyhz.fragment.SmallvideoFragment;
import com.live.dyhz.livepull.SuperVideoDetailsActivity;
import com.live.dyhz.videorecord.TCVideoPublisherActivity;
import com.live.dyhz.videorecord.TCVideoRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaPubTest extends AppTest {

    @Test
    public void theMediaTabShowsSmallVideosThenFilmsByCategory() {
        logIn("13900000003", "654321");
        FragmentActivity host = mediaTab();
        AdapterView<?> grid = ((PullToRefreshGridView) host.findViewById(R.id.pull_gridview)).getRefreshableView();
        // The lambda counts the small-video grid's adapter; ten items is the first page this data
        // yields.
        idleUntil(() -> count(grid) == 10);

        // Switching to the short-film tab shows the list page, whose list is looked up only after
        // the switch.
        click(host.findViewById(R.id.tv_shortfilm));
        AdapterView<?> films = ((PullToRefreshListView) host.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        idleUntil(() -> count(films) == 1);
        assertEquals("高血压的日常防治", film(films, 0).getVname());
        assertEquals("王医生", film(films, 0).getAccount_name());
        // Changing category replaces the list contents, so the wait checks the name of item 0
        // rather than the count.
        click(host.findViewById(R.id.text_category_two));
        idleUntil(() -> "一日三餐怎么搭配".equals(film(films, 0).getVname()));

        // Passing a null view and id 0 is enough for the item-click listener, which works from the
        // position.
        films.performItemClick(null, 0, 0);
        Intent next = started(host);
        assertEquals(SuperVideoDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The started details screen gets the clicked bean under this extra key, and vid "2" is
        // the first film of category two.
        assertEquals("2", ((MediaVo.VideoVo) next.getSerializableExtra("extra_key_ukll_intent_key")).getVid());
        assertEquals("0", next.getStringExtra("is_project"));
    }

    @Test
    public void theMediaTabKeepsItsPageWhenRecreated() {
        // The controller is kept rather than its activity, because recreate() below needs it.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MenuMediaFragment()).commitNow();
        click(host.get().findViewById(R.id.tv_shortfilm));
        // Recreate destroys and rebuilds the activity, and the fragment manager restores
        // MenuMediaFragment and its children from saved state.
        host.recreate();
        assertTrue(shownChild(host.get()) instanceof MediaFragment);
        // 换回小视频再换回短片：还是原来那两页，没有叠上新的
        click(host.get().findViewById(R.id.tv_smallvideo));
        assertTrue(shownChild(host.get()) instanceof SmallvideoFragment);
        click(host.get().findViewById(R.id.tv_shortfilm));
        assertTrue(shownChild(host.get()) instanceof MediaFragment);
    }

    /** MenuMediaFragment 里唯一显示着的子页（有两个显示着就是叠在一起了） */
    private static Fragment shownChild(FragmentActivity host) {
        // Index 0 assumes MenuMediaFragment is the only fragment added to the host activity.
        Fragment media = host.getSupportFragmentManager().getFragments().get(0), shown = null;
        List<Fragment> children = media.getChildFragmentManager().getFragments();
        // Exactly one child per tab; a third child would mean a page was added again after
        // recreation.
        assertEquals(2, children.size());
        for (Fragment f : children) {
            if (!f.isHidden()) {
                // A second visible child fails here, because shown is already set.
                assertNull(shown);
                shown = f;
            }
        }
        // Returns null if every child is hidden, which makes the callers' instanceof checks fail.
        return shown;
    }

    @Test
    public void recordAndPublishASmallVideo() {
        logIn("13900000003", "654321");
        // The main screen is built first so that the later newIntent reaches this same instance
        // instead of a new one.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idleNetwork();
        home.pause().stop(); // 录制页和发布页盖在主界面上
        Activity record = Robolectric.buildActivity(TCVideoRecordActivity.class).setup().get();
        // Recording hands the publisher a file path in the "path" extra, and that file must
        // already exist on disk.
        click(record.findViewById(R.id.tv_record));
        Intent next = started(record);
        assertTrue(new File(next.getStringExtra("path")).isFile());
        // Building the publisher from the recorder's own intent passes the path along unchanged.
        Activity publish = Robolectric.buildActivity(TCVideoPublisherActivity.class, next).setup().get();

        click(publish.findViewById(R.id.tv_video_post));
        // Posting with an empty title is refused with a toast before any request is made.
        assertEquals("标题不能为空", toast());

        type(publish.findViewById(R.id.et_sname), "饭后散步十分钟");
        click(publish.findViewById(R.id.tv_video_post));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm)); // 同时分享到朋友圈
        // The publisher finishes itself after posting; network work still pending is drained
        // before the outgoing intent is read.
        idleUntil(publish::isFinishing);
        idleNetwork();
        Intent main = started(publish);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The boolean extra, spelled as the app spells it, tells the main screen a video was just
        // published.
        assertTrue(main.getBooleanExtra("tc_video_susses", false));
        assertNull(started(publish)); // 发布和分享的结果只回一次主界面

        // 唯一的主界面带着它回到前台，换到媒体页；刷新后新视频排在小视频的第一个
        home.newIntent(main).restart().resume();
        idle();
        Fragment media = null;
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            // Only the visible fragment in the main container counts; if several were visible, the
            // loop would keep the last one.
            if (f.getId() == R.id.main_container_fly && !f.isHidden()) media = f;
        }
        assertTrue(media instanceof MenuMediaFragment);
        AdapterView<?> grid = ((PullToRefreshGridView) media.getView().findViewById(R.id.pull_gridview)).getRefreshableView();
        // The grid refreshes asynchronously, so the wait checks both that items exist and that
        // item 0 is the new title.
        idleUntil(() -> count(grid) > 0 && "饭后散步十分钟".equals(((ShortListVo.ShortsData) grid.getAdapter().getItem(0)).getSname()));
        ShortListVo.ShortsData first = (ShortListVo.ShortsData) grid.getAdapter().getItem(0);
        assertEquals("3", first.getAid());
        assertEquals(next.getStringExtra("path"), first.getS_url().replace("file://", ""));
    }

    @Test
    public void publishAMomentWithTextAndPhotos() throws IOException {
        logIn("13900000003", "654321");
        MomentsPublishActivity publish = Robolectric.buildActivity(MomentsPublishActivity.class).setup().get();
        // Publishing with neither text nor photos is refused with a toast.
        click(publish.findViewById(R.id.right_text));
        assertEquals("说点什么或者选几张图片吧", toast());

        type(publish.findViewById(R.id.et_content), "今天走了一万步");
        // Adding a photo starts the image picker for a result instead of picking in place.
        click(publish.findViewById(R.id.iv_add_photo));
        Intent pick = started(publish);
        assertEquals(ImageCheckActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<ImageUrlVo> photos = new ArrayList<>();
        photos.add(new ImageUrlVo(photo(publish, "walk1.jpg"), 1));
        photos.add(new ImageUrlVo(photo(publish, "walk2.jpg"), 2));
        // Delivers the picker's answer with its request code and the chosen list under "data", as
        // the picker itself would.
        shadowOf(publish).receiveResult(pick, ImageCheckActivity.RESQUESTCODE, new Intent().putExtra("data", photos));
        // Two photos give three children in ll_photos, so one child there is not a photo.
        assertEquals(3, ((ViewGroup) publish.findViewById(R.id.ll_photos)).getChildCount());

        click(publish.findViewById(R.id.right_text));
        idleUntil(publish::isFinishing);
        assertEquals("发布成功", toast());
    }

    /** 像 MainFragment 那样放进一个页面 */
    private static FragmentActivity mediaTab() {
        // commitNow attaches the fragment synchronously, so its views can be found as soon as this
        // returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MenuMediaFragment()).commitNow();
        return host;
    }

    private static String photo(Activity a, String name) throws IOException {
        // The three bytes only make a file exist at the path; nothing here decodes them as an
        // image.
        File f = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f.getAbsolutePath();
    }

    private static MediaVo.VideoVo film(AdapterView<?> list, int i) {
        return (MediaVo.VideoVo) list.getAdapter().getItem(i);
    }

    private static int count(AdapterView<?> view) {
        // Returns 0 while no adapter is set yet, so wait conditions can be checked before the
        // first load arrives.
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }
}
