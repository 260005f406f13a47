/*
 * Plays course videos from one of five sources picked by the integer extra playType: study plan,
 * MOOC, flipped class, micro-course group, or play record. Under the player it shows a playlist, a
 * details panel and a discussion thread. onCreate binds the views and builds the player and its
 * handler in initViews, then a per-source init method loads data from intent extras or a POST
 * request and calls setDataOfViews, which fills the header, sets currentVideoId and wires the
 * playlist. Player state callbacks add each newly played video to a stored record list, and for
 * sources 1 and 3 they run a handler loop that posts learning progress every 30 seconds.
 * currentVideoId and listIndex are shared by the playlist, the player, progress posts and
 * discussion requests.
 */
package net.ralnotor.pocket.student.appcenter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lecloud.common.base.util.LogUtils;
import com.lecloud.common.base.util.Logger;
import com.lecloud.download.control.DownloadCenter;
import com.lecloud.skin.PlayerStateCallback;
import com.lecloud.skin.vod.VODPlayCenter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.commenui.DiscussDetailActivity;
import net.ralnotor.pocket.student.domain.DiscussBean;
import net.ralnotor.pocket.student.domain.DiscussDataBean;
import net.ralnotor.pocket.student.domain.Filp;
import net.ralnotor.pocket.student.domain.MicroCourseItemBean;
import net.ralnotor.pocket.student.domain.MoocDetailBean;
import net.ralnotor.pocket.student.domain.RecordVideoItemBean;
import net.ralnotor.pocket.student.studyplan.HistoryActivity;
import net.ralnotor.pocket.student.studyplan.SearchActivity;
import net.ralnotor.pocket.student.studyplan.bean.KnowlegBean;
import net.ralnotor.pocket.student.studyplan.bean.VideoListBean;
import net.ralnotor.pocket.student.utils.DialogUtil;
import net.ralnotor.pocket.student.utils.DisplayUtil;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.Tools;
import net.ralnotor.pocket.student.views.RLScrollView;

/**
 * 已经报名的课程
 */
public class LeshiMoocApplyedActivity extends MyActivity implements RLScrollView.onKybdsChangeListener{

    /**
     * Read from the intent extras in initMoocData and sent with the MOOC request only when
     * non-null.
     */
    private String moocId;
    private String videoId;
    // 视频播放控制器
    private VODPlayCenter mPlayerView;

    /**
     * Stays visible over the player until a play starts; every play path in onClick sets it to
     * GONE, and so do the playlist clicks that actually start a video.
     */
    private RelativeLayout rl_course_big_thumb; // 播放前显示的缩略图界面

    private RadioButton rb_button1;
    private RadioButton rb_button2;
    private RadioButton rb_button3;
    private ListView lv_course_list;
    private ListView lv_discussion_list;

    private ImageView iv_video_play;

    private DialogUtil dialogUtil;

    private RelativeLayout rl_video_container;

    /**
     * Set by onPause and checked by onResume, so the resume logic runs only after the screen has
     * been paused once.
     */
    private boolean isBackgroud = false;

    private RelativeLayout rl_top_all_container;

    private EditText edit_comments;
    private ImageView img_send;

    private FinalHttp fp;

    private LinearLayout ll_discuss_container;

    /**
     * Filled by the MOOC request. It is returned from onRetainNonConfigurationInstance and read
     * back in onCreate, so a recreated activity can reuse it without requesting it again.
     */
    private MoocDetailBean moocDetailBean;

    private Filp flipBean;  // 翻转课堂列表和详情
    /**
     * Position of the playing item in the current source's list. MyAdapter highlights this row,
     * and the record, progress and play code read this item.
     */
    private int listIndex;  // 视频播放列表传递过来
    private KnowlegBean studyPlanInfo;  // 学习计划视频列表传递过来
    /**
     * The study plan's video list, taken from studyPlanInfo. MyAdapter and the click handlers
     * index it by listIndex or by row position.
     */
    private List<VideoListBean> listStudyPlan;
    private RecordVideoItemBean recordVideoInfo;    // 视频记录传递过来

    /**
     * Grouped micro-course videos. Filled only by the book list request in initMicroClassData, and
     * left null when the micro-course has no book id.
     */
    private List<MicroCourseItemBean> listMicroCourseBean;
    private MicroCourseItemBean microCourseInfo;

    private LinearLayout top;   // 视频界面上方banner
    private TextView tv_course_name; // 视频界面上方banner课程名字
    private TextView tv_course_detail; // 视频界面下方介绍

    /**
     * The video id sent with progress posts, new comments and discussion list requests. The init
     * methods, setDataOfViews and playlist clicks update it; pressing the play icon does not.
     */
    private String currentVideoId = null;
    /**
     * Video id of the last discussion request. getDiscussList compares it with currentVideoId to
     * decide whether to fetch again.
     */
    private String lastVideoId = null;
    /** 最近一次记入播放记录的视频 */
    private String playedVideoId = null;
    /**
     * The loaded discussion page. DiscussAdapter reads its list directly, and addDiscussContent
     * appends to that list in place.
     */
    private DiscussDataBean listDiscussDataBean;
    private ImageView iv_course_big_thumb; // 视频界面上方banner缩略图
    private LinearLayout ll_all_container;
    private RLScrollView sv_bottom_container;
    private TextView tv_instruction;    // 课程说明
    /**
     * Created with the activity and never reassigned in this class, so the null check in
     * addDiscussContent always passes.
     */
    private DiscussAdapter discussAdapter = new DiscussAdapter();

    /**
     * Message codes for the handler built in initViews. STATE1 and STATE2 show and hide the top
     * container; the other four drive the progress timer.
     */
    protected static final int STATE1 = 0;
    protected static final int STATE2 = 1;
    protected static final int KEEPTIME = 2;       // 记录播放时间
    protected static final int STOPTIME = 3;       // 停止记录播放时间
    protected static final int SUBMITEND = 4;      // 提交看完状态
    protected static final int STARTTIME = 5;   // 开始记录播放时间
    /**
     * Created at the end of initViews. The player callback and onKeyBoardStateChange post to it,
     * so it must exist before either can fire.
     */
    private Handler handler ;
    /**
     * 30 * 1000 = 30000 ms, so one progress post every 30 seconds while the timer runs.
     */
    private int delayMillis = 30 * 1000;
    private int playType = 0;       // 1表示学习计划，2表示MOOC，3表示翻转课堂，4表示微课程，5表示视频记录
    /**
     * Rebuilt on every setDataOfViews call; the playlist click handler calls notifyDataSetChanged
     * on it to move the highlight.
     */
    private MyAdapter vedioItemAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.leshiactivity_mooc_applyed);
        super.onCreate(savedInstanceState);
        // 左边按钮
        setTopLeftBtn(true, R.drawable.tback, "");
        // 右边按钮
        setTopRightBtn(false, R.drawable.cache, true, R.drawable.search, true, R.drawable.history);
        // Views must be bound before initDatas, because every init path writes to them. initViews
        // also creates the handler the player callback needs.
        initViews();
        // In a fresh instance the field is still null here, so this picks up a bean kept across a
        // configuration change. The result is null if nothing was kept.
        if (moocDetailBean == null) {
            moocDetailBean = (MoocDetailBean) this.getLastNonConfigurationInstance();   // 获取保持的状态数据
        }
        // 判断信息的来源 ：1为学习计划，2为MOOC，3为翻转课堂，4为微课程，5为视频记录
        if (getIntent().getExtras() != null) {
            // getIntExtra falls back to STATE1, which is 0. No case in initDatas or setDataOfViews
            // matches 0, so no data loads without this extra.
            playType = getIntent().getIntExtra("playType", STATE1);
        }
        // initDatas runs before initListener, so listeners are attached only after any request has
        // been sent.
        initDatas();
        initListener();

    }

    /**
     * Both click listeners go to this activity's onClick. The thumbnail container's id has no case
     * there, so its clicks reach only super.onClick.
     */
    private void initListener() {
        rl_course_big_thumb.setOnClickListener(this);
        // The scroll view reports keyboard show and hide to onKeyBoardStateChange, which hides or
        // shows the top container.
        sv_bottom_container.setOnkbdStateListener(this);    // 监听软键盘的隐藏和显示扩展接口
        img_send.setOnClickListener(this);
    }

    private void initDatas() {
        // One FinalHttp instance, shared by all requests in this activity.
        fp = new FinalHttp();
        dialogUtil = new DialogUtil(this);
        // Only the MOOC branch starts the progress dialog here; both request callbacks stop it
        // whether the request succeeds or fails.
        switch (playType) {
            case 1: // 学习计划
                initStutyData();
                break;
            case 2: // MOOC
                dialogUtil.startProgressDialog();
                initMoocData();
                break;
            case 3: // 翻转课堂
                initFlipClassData();
                break;
            case 4: // 微课程分组
                initMicroClassData();
                break;
            case 5: // 视频记录
                initRecordVideoData();
                break;
            default:
                break;
        }
    }

    /**
     * 处理视频记录数据
     */
    private void initRecordVideoData() {
        // Play record source: the bean comes straight from the extras and no request is made.
        // MyAdapter returns 0 rows for this source, so only the play icon can start the video.
        recordVideoInfo = (RecordVideoItemBean) this.getIntent().getExtras().getSerializable("RecordVideoInfo");
        setTitle("视频记录");
        rb_button2.setText("答疑");
        setDataOfViews();
    }

    /**
     * 处理学习计划列表数据
     */
    private void initStutyData() {
        // Study plan source: the whole list and the starting position arrive in the KnowlegBean
        // extra. There is no network request.
        setTitle("学习计划");
        rb_button3.setText("答疑");
        rb_button2.setVisibility(View.GONE);
        studyPlanInfo = (KnowlegBean) getIntent().getExtras().getSerializable("studyPlanInfo");
        listStudyPlan = studyPlanInfo.getVideoList();
        listIndex = studyPlanInfo.getPosition();
        // Sets currentVideoId only when the item and its id exist. setDataOfViews then reads the
        // same item again without any checks.
        if (listStudyPlan != null && listStudyPlan.get(listIndex) != null && listStudyPlan.get(listIndex).getVideoId() != null) {
            currentVideoId = listStudyPlan.get(listIndex).getVideoId();
        }
        setDataOfViews();

    }

    /**
     * 处理微课程分组数据
     */
    private void initMicroClassData() {
        setTitle("微课程");
        rb_button3.setText("答疑");
        rb_button2.setVisibility(View.GONE);
        // The list is never retained across recreation, so on a new instance this is null and the
        // else branch runs.
        if (listMicroCourseBean != null) {
            setDataOfViews();
        } else {
            if (getIntent().getExtras() != null) {
                // The bean sits inside a nested bundle, which is itself stored under the key
                // "microCourseInfo".
                microCourseInfo = (MicroCourseItemBean) getIntent().getBundleExtra("microCourseInfo").get("microCourseInfo");

            }
            // A non-null book id means a grouped course, so the group's video list is fetched. A
            // null book id shows the single video passed in.
            if (microCourseInfo.getBookId() !=  null) {
                String microseGroupVedios = Tools.getPath("http://app.campus.example/api/m/micourse/s/getBookList.html", getApplicationContext());
                AjaxParams param = new AjaxParams();
                if (microCourseInfo != null) {
                    param.put("bookId", microCourseInfo.getBookId());
                }
                fp.post(microseGroupVedios, param, new AjaxCallBack<String>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        dialogUtil.stopProgressDialog();

                    }

                    @Override
                    public void onSuccess(String t) {
                        dialogUtil.stopProgressDialog();
                        // Only code 0 leads to parsing. Any other code shows the server's message
                        // in a toast and leaves the views unfilled.
                        if (ParserJson.checkCode(t) == 0) {
                            listMicroCourseBean = ParserJson.getBodyList(t, MicroCourseItemBean.class);
                            setDataOfViews();
                        } else {
                            Toast.makeText(getApplicationContext(), ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                setDataOfViews();
            }
        }

    }

    /**
     * 处理翻转课堂数据
     */
    private void initFlipClassData() {
        // Flipped class source: the Filp bean and the start index both come from the "videoInfo"
        // bundle. There is no request.
        setTitle("翻转课堂");
        rb_button3.setText("翻转讨论");
        rb_button2.setVisibility(View.VISIBLE);
        flipBean = (Filp) getIntent().getExtras().getBundle("videoInfo").get("videoList");
        listIndex = (Integer) getIntent().getExtras().getBundle("videoInfo").get("listIndex");
        // currentVideoId is set only if each link in the chain is non-null; setDataOfViews later
        // reads the image from the same item.
        if (flipBean != null && flipBean.getVideoList() != null && flipBean.getVideoList().get(listIndex) != null && flipBean.getVideoList().get(listIndex).getVideoId() != null) {
            currentVideoId = flipBean.getVideoList().get(listIndex).getVideoId();
        }
        setDataOfViews();

    }

    /**
     * 处理MOOC数据
     */
    private void initMoocData() {
        // MOOC source: a retained bean is reused; otherwise the play endpoint is asked for the
        // course, optionally narrowed to a video.
        setTitle("MOOC");
        rb_button3.setText("讨论");
        rb_button2.setVisibility(View.VISIBLE);
        if (moocDetailBean != null) {
            setDataOfViews();
        } else {
            if (getIntent().getExtras() != null) {
                moocId = (String) getIntent().getExtras().get("moocId");
                videoId = (String) getIntent().getExtras().get("videoId");
            }
            String courseDetailRequest = Tools.getPath("http://app.campus.example/api/m/mooc/play.html", getApplicationContext());
            AjaxParams param = new AjaxParams();
            if (moocId != null) {
                param.put("moocId", moocId);
            }
            if (videoId != null) {
                param.put("videoId", videoId);
            }
            fp.post(courseDetailRequest, param, new AjaxCallBack<String>(){

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    dialogUtil.stopProgressDialog();
                }

                @Override
                public void onSuccess(String t) {
                    dialogUtil.stopProgressDialog();
                    if (ParserJson.checkCode(t) == 0) {
                        // The body string is parsed with fastjson into MoocDetailBean.
                        // currentVideoId is taken from its main video when one is present.
                        moocDetailBean = JSON.parseObject(ParserJson.getStringBody(t), MoocDetailBean.class);
                        if (moocDetailBean != null && moocDetailBean.getVideo() != null && moocDetailBean.getVideo().getId() != null) {
                            currentVideoId = moocDetailBean.getVideo().getId();
                        }
                        setDataOfViews();
                    } else {
                        Toast.makeText(getApplicationContext(), ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * 设置顶部显示内容
     */
    private void setDataOfViews() {
        // Fills the header and the details for the current source, then builds the playlist
        // adapter and its click handler. It runs only after that source's data is ready.
        switch (playType) {
            case 1: // 学习计划
                // The video id is set from listIndex without null checks, which overrides any
                // value set in initStutyData.
                currentVideoId = listStudyPlan.get(listIndex).getVideoId();
                tv_instruction.setText("知识点：" + studyPlanInfo.getKnowledgeName() + "   " + "共" + studyPlanInfo.getVideoList().size() + "节课程");
                // The image path is relative, so it is appended to the static host. The MOOC
                // branch below uses the image value as it arrives.
                ImageLoader.getInstance().displayImage("http://static.lessons.example" + listStudyPlan.get(listIndex).getVideoImage(), iv_course_big_thumb);
                break;
            case 2: // MOOC
                // If there is no main video, the first entry of the MOOC video list provides the
                // name and, further down, the image.
                if (moocDetailBean.getVideo() != null) {
                    tv_course_name.setText(moocDetailBean.getVideo().getName());
                } else {
                    tv_course_name.setText(moocDetailBean.getMoocVideoDtoList().get(0).getName());
                }
                try {
                    // Builds the details text from the course dates (formatted "yy-MM-dd"),
                    // credit, sign-up count, tags and description. If Tools.longToString throws
                    // ParseException, the catch leaves the previous text in place.
                    tv_course_detail.setText(
                            Html.fromHtml("<font color=\"#000000\">课程时间：</font>" + Tools.longToString(moocDetailBean.getMooc().getStartDate(), "yy-MM-dd") + "至" + Tools.longToString(moocDetailBean.getMooc().getEndDate(), "yy-MM-dd"))
                                    + "\n\n" +
                            Html.fromHtml("<b>可获学分：</b>") + moocDetailBean.getMooc().getCredit() + "学分" + "\n\n"
                            + Html.fromHtml("<b>报名人数：</b>") + moocDetailBean.getMooc().getApplyNum() + "人"
                            + "\n\n"
                            + Html.fromHtml("<b>标签：</b>") + moocDetailBean.getGradeName() + "," + moocDetailBean.getSubjectNameMooc() + "," + moocDetailBean.getDescription().getTagName()
                            + "\n\n"
                            + Html.fromHtml("<b>课程介绍：</b>") + moocDetailBean.getDescription().getDescription());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (moocDetailBean.getVideo() != null) {
                    ImageLoader.getInstance().displayImage(moocDetailBean.getVideo().getImage(), iv_course_big_thumb);

                } else {
                    ImageLoader.getInstance().displayImage(moocDetailBean.getMoocVideoDtoList().get(0).getImage(), iv_course_big_thumb);

                }
                break;
            case 3: // 翻转课堂
                try {
                    tv_course_detail.setText(
                            Html.fromHtml("<b>学习周期：</b>") + Tools.longToString(flipBean.getStartTime(), "yy-MM-dd") + "至" + Tools.longToString(flipBean.getEndTime(), "yy-MM-dd")
                                    + "\n\n"
                            + Html.fromHtml("<b>课堂日期：</b>") + Tools.longToString(flipBean.getSpeakDate(), "yy-MM-dd") + "\n\n"
                            + Html.fromHtml("<b>学习目标：</b>") + flipBean.getStudyTarget());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                ImageLoader.getInstance().displayImage("http://static.lessons.example" + flipBean.getVideoList().get(listIndex).getVideoImage(), iv_course_big_thumb);
                break;
            case 4: // 微课程
                // Looks for the entry whose video id equals the book id and makes it the current
                // row. For example, a book id matching entry 2 sets listIndex to 2; with no match,
                // listIndex keeps its value (0 on first load).
                if (listMicroCourseBean != null && microCourseInfo.getBookId() != null) {
                    for (int j = 0; j < listMicroCourseBean.size(); j++) {
                        if (microCourseInfo.getBookId().equals(listMicroCourseBean.get(j).getVideoId())) {
                            listIndex = j;
                            break;
                        }
                    }
                }

                // A grouped course indexes the fetched list by listIndex. A single course uses the
                // bean from the extras and shows its teacher instead of a count.
                if (microCourseInfo.getBookId() !=  null) {
                    // 按分组列表显示的微课程
                    currentVideoId = listMicroCourseBean.get(listIndex).getVideoId();
                    tv_instruction.setText("知识点：" + listMicroCourseBean.get(listIndex).getKnowledgeName() + "   " + "共" + listMicroCourseBean.size() + "节课程");
                    ImageLoader.getInstance().displayImage("http://static.lessons.example" + listMicroCourseBean.get(listIndex).getVideoImage(), iv_course_big_thumb);
                } else {
                    // 单个微课程
                    currentVideoId = microCourseInfo.getVideoId();
                    tv_instruction.setText("主讲：" + microCourseInfo.getTeacherName());
                    ImageLoader.getInstance().displayImage("http://static.lessons.example" + microCourseInfo.getVideoImage(), iv_course_big_thumb);
                }
                break;
            case 5: // 视频记录
                // Play record source: no list and no text, only the id and the thumbnail.
                currentVideoId = recordVideoInfo.getVideoId();
                ImageLoader.getInstance().displayImage("http://static.lessons.example" + recordVideoInfo.getVideoImage(), iv_course_big_thumb);
                break;
            default:
                break;
        }
        // A fresh adapter is attached on every call. Its row count depends on playType, so sources
        // 5 and single micro-courses show an empty list.
        vedioItemAdapter = new MyAdapter();
        lv_course_list.setAdapter(vedioItemAdapter);
        // 重置ListView的高度，使得scrollView能够正确地根据listView的子条目来改变控件总高
        DisplayUtil.reSetListViewHeight(lv_course_list);
        lv_course_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The current video is stopped before the clicked one starts, so only one stream
                // plays at a time.
                mPlayerView.stopVideo();    // 先停止上一次的播放
                switch (playType) {
                    case 1: // 学习计划
                        mPlayerView.playVideo("YOUR_LECLOUD_USER_ID",
                                listStudyPlan.get(position).getStoreUrl(),
                                "", "", listStudyPlan.get(position).getVideoName(), true);
                        if (listStudyPlan != null && listStudyPlan.get(position) != null && listStudyPlan.get(position).getVideoId() != null) {
                            currentVideoId = listStudyPlan.get(position).getVideoId();
                        }
                        rl_course_big_thumb.setVisibility(View.GONE);
                        // listIndex must change before notifyDataSetChanged, because getView reads
                        // it to pick the highlighted row.
                        listIndex = position;
                        if(vedioItemAdapter != null) {
                            vedioItemAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 2: // MOOC
                        // A position equal to the list size is ignored; any other row starts that
                        // entry's store URL.
                        if (position != moocDetailBean.getMoocVideoDtoList().size()) {
                            mPlayerView.playVideo("YOUR_LECLOUD_USER_ID",
                                    moocDetailBean.getMoocVideoDtoList().get(position).getStoreUrl(),
                                    "", "", moocDetailBean.getMoocVideoDtoList().get(position).getName(), true);
                            if (moocDetailBean != null && moocDetailBean.getMoocVideoDtoList() !=null && moocDetailBean.getMoocVideoDtoList().get(position) != null && moocDetailBean.getMoocVideoDtoList().get(position).getVideoId() != null) {
                                currentVideoId = moocDetailBean.getMoocVideoDtoList().get(position).getVideoId();
                            }
                            rl_course_big_thumb.setVisibility(View.GONE);
                            listIndex = position;
                            if(vedioItemAdapter != null) {
                                vedioItemAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case 3: // 翻转课堂
                        if (position != flipBean.getVideoList().size()) {
                            mPlayerView.playVideo("YOUR_LECLOUD_USER_ID",
                                    flipBean.getVideoList().get(position).getStoreUrl(),
                                    "", "", flipBean.getVideoList().get(position).getVideoName(), true);
                            if (flipBean != null && flipBean.getVideoList() !=null && flipBean.getVideoList().get(position) != null && flipBean.getVideoList().get(position).getVideoId() != null ) {
                                currentVideoId = flipBean.getVideoList().get(position).getVideoId();
                            }
                            rl_course_big_thumb.setVisibility(View.GONE);
                            listIndex = position;
                            if(vedioItemAdapter != null) {
                                vedioItemAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case 4: // 微课程分组
                        // Only grouped micro-courses have rows. They play getVideoURL, not a store
                        // URL.
                        if (microCourseInfo.getBookId() !=  null) {
                            mPlayerView.playVideo("YOUR_LECLOUD_USER_ID",
                                    listMicroCourseBean.get(position).getVideoURL(),
                                    "", "", listMicroCourseBean.get(position).getVideoName(), true);
                            if (listMicroCourseBean != null && listMicroCourseBean.get(position) != null && listMicroCourseBean.get(position).getVideoId() != null) {
                                currentVideoId = listMicroCourseBean.get(position).getVideoId();
                            }
                            rl_course_big_thumb.setVisibility(View.GONE);
                            listIndex = position;
                            if(vedioItemAdapter != null) {
                                vedioItemAdapter.notifyDataSetChanged();
                            }
                        }
                    default:
                        break;
                }
            }

        });
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Binds every view and creates the player, its state callback and the handler. It must run
        // before initDatas and before any player event.
        sv_bottom_container = (RLScrollView) findViewById(R.id.sv_bottom_container);
        ll_all_container = (LinearLayout) findViewById(R.id.ll_all_container);
        top = (LinearLayout) findViewById(R.id.top);
        tv_course_name = (TextView) findViewById(R.id.tv_course_name);
        iv_course_big_thumb = (ImageView) findViewById(R.id.iv_course_big_thumb);

        tv_instruction = (TextView) findViewById(R.id.tv_instruction);

        rb_button1 = (RadioButton) findViewById(R.id.rb_button1);
        rb_button2 = (RadioButton) findViewById(R.id.rb_button2);
        rb_button3 = (RadioButton) findViewById(R.id.rb_button3);

        // The three tabs go to onClick, which switches between playlist, details and discussion.
        rb_button1.setOnClickListener(this);
        rb_button2.setOnClickListener(this);
        rb_button3.setOnClickListener(this);

        lv_course_list = (ListView) findViewById(R.id.lv_course_list);
        lv_discussion_list = (ListView) findViewById(R.id.lv_discussion_list);
        tv_course_detail = (TextView) findViewById(R.id.tv_course_detail);

        rl_course_big_thumb = (RelativeLayout) findViewById(R.id.rl_course_big_thumb);
        iv_video_play = (ImageView) findViewById(R.id.iv_video_play);
        iv_video_play.setOnClickListener(this);

        rl_video_container = (RelativeLayout) findViewById(R.id.rl_video_container);
        rl_top_all_container = (RelativeLayout) findViewById(R.id.rl_top_all_container);

        ll_discuss_container = (LinearLayout) findViewById(R.id.ll_discuss_container);
        // 评论输入框
        edit_comments = (EditText)findViewById(R.id.edit_comments);
        img_send = (ImageView) findViewById(R.id.img_send);

        // The player view is added to the video container here; onConfigurationChanged later
        // resizes that container.
        mPlayerView = new VODPlayCenter(this, true);
        mPlayerView.adjustVideoSize();
        rl_video_container.addView(mPlayerView.getPlayerView());
        mPlayerView.setPlayerStateCallback(new PlayerStateCallback() {
            boolean lastSeek = true;
            // State codes follow the inline notes: 3 pause, 2 play, 7 timing restart, 5 finished.
            // Progress posts and timing apply only to sources 1 and 3; the finished message is
            // sent for every source.
            @Override
            public void onStateChange(int state, Object...extra) {
                if (state == 3) {	// 暂停播放状态
                    // On pause, a half-watched post goes out first, then STOPTIME clears isSubmit
                    // so the 30 s loop stops at its next tick.
                    switch (playType) {
                        case 1: // 学习计划
                            submitLearningState(0);
                            Message msg1 = Message.obtain();
                            msg1.what = STOPTIME;
                            handler.sendMessage(msg1);
                            break;
                        case 3: // 翻转课堂
                            submitLearningState(0);
                            Message msg2 = Message.obtain();
                            msg2.what = STOPTIME;
                            handler.sendMessage(msg2);
                            break;
                        default:
                            break;
                    }
                } else if (state == 2) {  // 播放状态
                    Log.i("onStateChange", "obj:" + listDiscussDataBean + "lastVideoId:" + lastVideoId + "currentVideoId:" + currentVideoId);
                    // The record write only runs once for each video played.
                    if (playedVideoId == null || !playedVideoId.equals(currentVideoId)) {
                        playedVideoId = currentVideoId;
                        Log.i("onStateChange", "PLAYER_VIDEO_PLAY");
                        // Reads the saved record list. Each source builds a record from its
                        // current item; source 5 builds none and is skipped below.
                        List<RecordVideoItemBean> tempList = Tools.getObjFromHardDisk();
                        RecordVideoItemBean tempBean = null;
                        switch (playType) {
                        case 1: // 学习计划
                            tempBean = new RecordVideoItemBean();
                            tempBean.setPartInfo(listStudyPlan.get(listIndex));
                            tempBean.setTeacherName(studyPlanInfo.getTeacherName());
                            startCountTime();
                            break;
                        case 2: // MOOC
                            tempBean = new RecordVideoItemBean();
                            tempBean.setPartInfo(moocDetailBean.getMoocVideoDtoList().get(listIndex));
                            break;
                        case 3: // 翻转课堂
                            tempBean = new RecordVideoItemBean();
                            tempBean.setPartInfo(flipBean.getVideoList().get(listIndex));
                            startCountTime();
                            break;
                        case 4: // 微课程分组
                            tempBean = new RecordVideoItemBean();
                            if (microCourseInfo.getBookId() !=  null) {
                                tempBean.setPartInfo(listMicroCourseBean.get(listIndex));
                            } else {
                                tempBean.setPartInfo(microCourseInfo);
                            }
                        default:
                            break;
                        }
                        // Play record sources are not written again, because they already come
                        // from this list.
                        if (playType != 5) {
                            if (tempList == null) {
                                tempList = new ArrayList<>();
                            }

                            // A record is appended and saved only if no stored entry has the same
                            // video id. For example, ids [a, b] plus new b leaves the list
                            // unchanged and saves nothing.
                            boolean insertFlag = false;
                            for (int i = 0; i < tempList.size(); i++) {
                                if (tempList.get(i).getVideoId().equals(tempBean.getVideoId())) {
                                    insertFlag = true;
                                }
                            }
                            if (!insertFlag) {
                                tempList.add(tempBean);
                                Tools.saveObjToHardDisk(tempList);
                            }
                        }
                    }
                } else if (state == 7) {  // 重新开始计时
                    switch (playType) {
                        case 1: // 学习计划
                            startCountTime();
                            break;
                        case 3: // 翻转课堂
                            startCountTime();
                            break;
                        default:
                            break;
                    }
                } else if (state == 5) { // 播放完成
                    // Sent for every source. The handler clears isSubmit and posts a finished
                    // state, which carries classroom fields only for sources 1 and 3.
                    Message msg1 = Message.obtain();
                    msg1.what = SUBMITEND;
                    handler.sendMessage(msg1);
                }
            }

            // STARTTIME sets isSubmit right away; the first KEEPTIME follows 30 s later and starts
            // the repeating post loop.
            private void startCountTime() {
                Message msg1 = Message.obtain();
                msg1.what = STARTTIME;
                handler.sendMessage(msg1);
                Message msg2 = Message.obtain();
                msg2.what = KEEPTIME;
                handler.sendMessageDelayed(msg2, delayMillis);
            }
        });
        mPlayerView.bindDownload(DownloadCenter.getInstances(this));
        // Created in onCreate on the main thread, so the messages run on the UI thread and may
        // touch views.
        handler = new Handler() {
            // Gate for the progress loop. STARTTIME sets it, and STOPTIME and SUBMITEND clear it.
            private boolean isSubmit = true;
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case STATE1:    // 显示top
                        rl_top_all_container.setVisibility(View.VISIBLE);
                        break;
                    case STATE2:    // 隐藏top
                        rl_top_all_container.setVisibility(View.GONE);
                        break;
                    case KEEPTIME:  // 记录播放时间
                        // Each tick posts a half-watched state and schedules the next tick 30 s
                        // later. Once isSubmit is false, a pending tick does nothing and the loop
                        // ends.
                        if (isSubmit) {
                            submitLearningState(0);
                            Message tempMsg = new Message();
                            tempMsg.what = KEEPTIME;
                            handler.sendMessageDelayed(tempMsg, delayMillis);
                        }
                        break;
                    case STOPTIME:  // 停止记录播放时间
                        isSubmit = false;
                        break;
                    case SUBMITEND:  // 提交看完状态
                        isSubmit = false;
                        submitLearningState(1);
                        break;
                    case STARTTIME: // 开始记录播放时间
                        isSubmit = true;
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 提交学习状态
     * type 0-为看到一半的状态，1-看完；
     */
    private void submitLearningState(int type) {
        // Posts the playback position and state to the learn-stat endpoint. Only sources 1 and 3
        // add classroom and knowledge ids; type 0 sends currentType "2" and any other value sends
        // "3".
        String updateLearnState = Tools.getPath("http://app.campus.example/api/m/course/s/learnStat.html", getApplicationContext());
        AjaxParams tempPatam = new AjaxParams();
        switch (playType) {
            case 1: // 学习计划
                tempPatam.put("classRoomId", "0");
                // The study plan always sends classroom id "0" with the plan's knowledge id.
                // Flipped class sends its own classroom and the current item's knowledge id.
                tempPatam.put("knowledgeId", studyPlanInfo.getKnowledgeId());
                break;
            case 3: // 翻转课堂
                tempPatam.put("classRoomId", flipBean.getClassRoomId());
                tempPatam.put("knowledgeId", flipBean.getVideoList().get(listIndex).getKnowledgeId());
                break;
        }
        tempPatam.put("videoId", currentVideoId);
        if (mPlayerView != null) {
            // The player's current position is sent as a string and left out once the player has
            // been cleared in onDestroy.
            tempPatam.put("listenDuration", mPlayerView.getCurrentPosition() + "");
        }
        if (type == 0) {    // 还没看完状态
            tempPatam.put("currentType", "2");
        } else {            // 看完状态
            tempPatam.put("currentType", "3");
        }

        // The server's reply is not read; both callbacks are empty.
        fp.post(updateLearnState, tempPatam, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            }

            @Override
            public void onSuccess(Object t) {
            }
        });
    }
    /**
     * Handles sending a comment, the play icon, the three tabs and the search and history buttons,
     * then passes every click on to super.onClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_send:
                // Empty input shows a toast and stops here; nothing is sent.
                if (TextUtils.isEmpty(edit_comments.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                addDiscussContent(edit_comments.getText().toString());
                break;
            case R.id.iv_video_play:
                // The play icon starts the item at listIndex for the source. Unlike a row click,
                // it does not change currentVideoId.
                mPlayerView.stopVideo();    // 先停止上一次的播放
                switch (playType) {
                    case 1: // 学习计划
                        if (listStudyPlan != null && listStudyPlan.get(listIndex) != null) {
                            mPlayerView.playVideo("YOUR_LECLOUD_USER_ID",
                                    listStudyPlan.get(listIndex).getStoreUrl(),
                                    "", "", listStudyPlan.get(listIndex).getVideoName(), true);
                            rl_course_big_thumb.setVisibility(View.GONE);
                        }

                        break;
                    case 2: // MOOC
                        // MOOC plays its main video when that has a store URL; otherwise it plays
                        // the first entry in its video list.
                        if (moocDetailBean != null && moocDetailBean.getVideo() != null && moocDetailBean.getVideo().getStoreUrl() != null) {
                            mPlayerView.playVideo("YOUR_LECLOUD_USER_ID",
                                    moocDetailBean.getVideo().getStoreUrl(),
                                    "", "", moocDetailBean.getVideo().getName(), true);
                            rl_course_big_thumb.setVisibility(View.GONE);
                        } else {
                            mPlayerView.playVideo("YOUR_LECLOUD_USER_ID",
                                    moocDetailBean.getMoocVideoDtoList().get(0).getStoreUrl(),
                                    "", "", moocDetailBean.getMoocVideoDtoList().get(0).getName(), true);
                            rl_course_big_thumb.setVisibility(View.GONE);
                        }

                        break;
                    case 3: // 翻转课堂
                        mPlayerView.playVideo("YOUR_LECLOUD_USER_ID",
                                flipBean.getVideoList().get(listIndex).getStoreUrl(),
                                "", "", flipBean.getVideoList().get(listIndex).getVideoName(), true);
                        rl_course_big_thumb.setVisibility(View.GONE);
                        break;
                    case 4: // 微课程
                        if (microCourseInfo.getBookId() !=  null) {
                            mPlayerView.playVideo("YOUR_LECLOUD_USER_ID",
                                    listMicroCourseBean.get(listIndex).getVideoURL(),
                                    "", "", listMicroCourseBean.get(listIndex).getVideoName(), true);
                        } else {
                            mPlayerView.playVideo("YOUR_LECLOUD_USER_ID",
                                    microCourseInfo.getVideoURL(),
                                    "", "", microCourseInfo.getVideoName(), true);
                        }
                        rl_course_big_thumb.setVisibility(View.GONE);
                        break;
                    case 5: // 视频记录
                        mPlayerView.playVideo("YOUR_LECLOUD_USER_ID",
                                recordVideoInfo.getVideoURL(),
                                "", "", recordVideoInfo.getVideoName(), true);
                        rl_course_big_thumb.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                break;
            // The tabs toggle the visibility of the three panels and recolour the tab labels. Only
            // the discussion tab loads data.
            case R.id.rb_button1: // 播放列表
                lv_course_list.setVisibility(View.VISIBLE);
                ll_discuss_container.setVisibility(View.GONE);
                tv_course_detail.setVisibility(View.GONE);
                rb_button1.setTextColor(getResources().getColor(R.color.myblue));
                rb_button2.setTextColor(getResources().getColor(R.color.mgray));
                rb_button3.setTextColor(getResources().getColor(R.color.mgray));
                break;
            case R.id.rb_button2: // 课程详情
                lv_course_list.setVisibility(View.GONE);
                ll_discuss_container.setVisibility(View.GONE);
                tv_course_detail.setVisibility(View.VISIBLE);
                rb_button1.setTextColor(getResources().getColor(R.color.mgray));
                rb_button3.setTextColor(getResources().getColor(R.color.mgray));
                rb_button2.setTextColor(getResources().getColor(R.color.myblue));
                break;
            case R.id.rb_button3: // 讨论
                lv_course_list.setVisibility(View.GONE);
                ll_discuss_container.setVisibility(View.VISIBLE);
                tv_course_detail.setVisibility(View.GONE);
                rb_button1.setTextColor(getResources().getColor(R.color.mgray));
                rb_button2.setTextColor(getResources().getColor(R.color.mgray));
                rb_button3.setTextColor(getResources().getColor(R.color.myblue));
                // false lets getDiscussList skip the request when the list for this video is
                // already loaded.
                getDiscussList(false);
                break;
            case R.id.rightBtn2:// 搜索
                Intent search = new Intent(this, SearchActivity.class);
                startActivity(search);
                break;
            case R.id.rightBtn3:// 历史
                Intent history = new Intent(this, HistoryActivity.class);
                startActivity(history);
                break;
            default:
                break;
        }

        // Runs after the switch for every id, including the ones handled above.
        super.onClick(v);
    }

    /**
     * 发送讨论内容
     * @param msg
     */
    private void addDiscussContent(String msg) {
        // Posts a comment on currentVideoId. On success it appends the returned DiscussBean to the
        // loaded list, or reloads the list if none is loaded.
        String addDiscussContent = Tools.getPath("http://app.campus.example/api/m/discuss/addDiscuss.html", getApplicationContext());
        AjaxParams params = new AjaxParams();
        params.put("videoId", currentVideoId);
        params.put("content", msg);
        // Sources 2 and 3 send type "1" and sources 1 and 4 send "2"; the study plan also sends
        // its knowledge id. Source 5 sends no type.
        switch (playType) {
            case 1: // 学习计划
                params.put("type", "2");
                params.put("knowledgeId", studyPlanInfo.getKnowledgeId());
                break;
            case 2: // MOOC
                params.put("type", "1");
                break;
            case 3: // 翻转课堂
                params.put("type", "1");
                break;
            case 4: // 微课程分组
                params.put("type", "2");
                break;
            default:
                break;
        }
        fp.post(addDiscussContent, params, new AjaxCallBack<String>(){

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            }

            @Override
            public void onSuccess(String t) {
                if (ParserJson.checkCode(t) == 0) {
                    // The response body is parsed into the same bean type the discussion list
                    // holds, so it can be appended directly.
                    DiscussBean discuss = JSON.parseObject(ParserJson.getStringBody(t), DiscussBean.class);
                    // The new comment is appended locally, so the list updates without reloading;
                    // a list not loaded yet, or without comments, is loaded again instead.
                    if (listDiscussDataBean != null && listDiscussDataBean.getList() != null) {
                        listDiscussDataBean.getList().add(discuss);
                    } else {
                        getDiscussList(true);
                    }
                    // The refresh, input clear and success toast run even when a reload was
                    // requested above, before that reload has finished.
                    if (discussAdapter != null) {
                        discussAdapter.notifyDataSetChanged();
                        DisplayUtil.reSetListViewHeight(lv_discussion_list);
                        edit_comments.setText("");
                        Toast.makeText(getApplicationContext(), "发表成功", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 加载讨论列表
     * @param flag -为true时强制重新加载列表
     */
    private void getDiscussList(boolean flag) {
        // Fetches when forced, when nothing has loaded yet, or when the video changed since the
        // last request. For example, lastVideoId "a" with currentVideoId "b" triggers a fetch.
        if (flag || listDiscussDataBean == null || lastVideoId == null || !lastVideoId.equals(currentVideoId)) {
            // Recorded before the reply arrives. If the request fails, the same video is fetched
            // again only when forced or while the list is still null.
            lastVideoId = currentVideoId;
            String requestConversationList = Tools.getPath("http://app.campus.example/api/m/discuss/list.html", getApplicationContext());
            AjaxParams params = new AjaxParams();
            params.put("videoId", currentVideoId);
            switch (playType) {
                case 1: // 学习计划
                    params.put("type", "2");
                    break;
                case 2: // MOOC
                    params.put("type", "1");
                    break;
                case 3: // 翻转课堂
                    params.put("type", "1");
                    break;
                case 4: // 微课程分组
                    params.put("type", "2");
                    break;
                default:
                    break;
            }
            fp.post(requestConversationList, params, new AjaxCallBack<String>(){

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {

                }

                @Override
                public void onSuccess(String t) {
                    if (ParserJson.checkCode(t) == 0) {
                        listDiscussDataBean = JSON.parseObject(ParserJson.getStringBody(t), DiscussDataBean.class);
                        // The adapter is attached again after each successful load, so getView
                        // reads the newly parsed list.
                        lv_discussion_list.setAdapter(discussAdapter);
                        if (listDiscussDataBean.getList() != null && listDiscussDataBean.getList().size() > 0) {
                            discussAdapter.notifyDataSetChanged();
                        }

                        // Height is recalculated even for an empty list, so the container shrinks
                        // to fit.
                        DisplayUtil.reSetListViewHeight(lv_discussion_list);
                    } else {
                        Toast.makeText(getApplicationContext(), ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked. Any request that returns RESULT_OK, such as the detail
        // screen opened with code 200, forces a reload.
        switch (resultCode) {
            case RESULT_OK:
                getDiscussList(true);
                break;
            default:
                break;
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after a pause. If the player is still in state 3 it resumes; otherwise it
        // stops, and the play icon must be pressed again.
        if (mPlayerView != null && isBackgroud) {
            if (mPlayerView.getCurrentPlayState() == 3) {
                mPlayerView.resumeVideo();
            } else {
                Logger.e("VODActivity", "已回收，重新请求播放");
                mPlayerView.stopVideo();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the player here may also fire the state 3 callback, which stops the progress
        // loop for sources 1 and 3.
        if (mPlayerView != null) {
            mPlayerView.pauseVideo();
            isBackgroud = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The player is destroyed and then cleared; submitLearningState checks for this null
        // before reading the position.
        mPlayerView.destroyVideo();
        rl_course_big_thumb.removeAllViews();
        mPlayerView = null;
        super.onDestroy();
        isBackgroud = false;
        LogUtils.clearLog();
    }

    /**
     * 切换横竖屏
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides the top bar, goes fullscreen and lets the video fill the screen.
        // Portrait restores the bar and a 200 dp tall player.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            top.setVisibility(View.GONE);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            rl_video_container.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            top.setVisibility(View.VISIBLE);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // DisplayUtil.dip2px converts the 200 dp height to pixels for this screen.
            rl_video_container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getApplicationContext(), 200)));
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Only the MOOC bean survives a configuration change. Other sources rebuild their data
        // from the intent in onCreate.
        return moocDetailBean;
    }


    /**
     * Playlist rows for the current source. getView marks the listIndex row with the selected
     * background and the play-state label.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 for the play record source, for single micro-courses and for an unknown
            // type, so those lists stay empty.
            int i = 0;
            switch (playType) {
            case 1: // 学习计划
                i = listStudyPlan.size();
                break;
            case 2: // MOOC
                i = moocDetailBean.getMoocVideoDtoList().size();
                break;
            case 3: // 翻转课堂
                i = flipBean.getVideoList().size();
                break;
            case 4: // 微课程分组
                if (microCourseInfo.getBookId() != null) {
                    i = listMicroCourseBean.size();
                    }
                break;
            default:
                break;
            }
            return i;
        }

        @Override
        public Object getItem(int arg0) {
            // Row clicks use only the position, so neither getItem nor getItemId is read here.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View v, ViewGroup arg2) {
            final ViewHolder holder;
            // A recycled row keeps its holder in the view tag, so findViewById runs only when a
            // row is first inflated.
            if (v == null) {
                holder = new ViewHolder();
                v = View.inflate(getApplicationContext(),
                        R.layout.xlistview_item_mooc, null);
                holder.ll_video_item_container = (LinearLayout) v.findViewById(R.id.ll_video_item_container);
                holder.title = (TextView) v.findViewById(R.id.tv_mooc_title);
                holder.teacher = (TextView) v.findViewById(R.id.tv_mooc_teacher);
                holder.timelong = (TextView) v.findViewById(R.id.tv_mooc_howlong);
                holder.tv_play_state = (TextView) v.findViewById(R.id.tv_play_state);
                holder.background = (ImageView) v.findViewById(R.id.img_mooc_bg);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // Every row resets both the background and the label. Without the else branch, a
            // recycled row would keep the old highlight.
            if (listIndex == position) {
                holder.ll_video_item_container.setBackgroundColor(getResources().getColor(R.color.selected_bg));
                holder.tv_play_state.setVisibility(View.VISIBLE);
            } else {
                holder.ll_video_item_container.setBackgroundColor(getResources().getColor(R.color.white));
                holder.tv_play_state.setVisibility(View.GONE);
            }
            switch (playType) {
            case 1: // 学习计划
                holder.title.setText("课名：" + listStudyPlan.get(position).getVideoName());
                holder.teacher.setText("主讲：" + studyPlanInfo.getTeacherName());
                holder.timelong
                        .setText("时长：" + Tools.getMinute(Integer.valueOf((int) listStudyPlan.get(position).getDuration())));
                imageLoader.displayImage(
                        "http://static.lessons.example" + listStudyPlan.get(position).getVideoImage(),
                        holder.background);
                break;
            case 2: // MOOC
                holder.title.setText("课名：" + moocDetailBean.getMoocVideoDtoList().get(position).getName());
                holder.teacher.setText("主讲：" + moocDetailBean.getMoocVideoDtoList().get(position).getTeacherName());
                holder.timelong
                        .setText("时长：" + Tools.getMinute(Integer.valueOf(moocDetailBean.getMoocVideoDtoList().get(position).getDuration())));
                // MOOC images arrive ready to use, while the other sources are appended to the
                // static host.
                imageLoader.displayImage(
                        moocDetailBean.getMoocVideoDtoList().get(position).getImage(),
                        holder.background);
                break;
            case 3: // 翻转课堂
                holder.title.setText("课名：" + flipBean.getVideoList().get(position).getVideoName());
                holder.teacher.setText("主讲：" + flipBean.getVideoList().get(position).getTeacherName());
                holder.timelong
                        .setText("时长：" + Tools.getMinute(Integer.valueOf(flipBean.getVideoList().get(position).getDuration())));
                imageLoader.displayImage(
                        "http://static.lessons.example" + flipBean.getVideoList().get(position).getVideoImage(),
                        holder.background);
                break;
            case 4: // 微课程分组
                holder.title.setText("课名：" + listMicroCourseBean.get(position).getVideoName());
                holder.teacher.setText("主讲：" + listMicroCourseBean.get(position).getTeacherName());
                holder.timelong
                        .setText("时长：" + Tools.getMinute(Integer.valueOf((int) listMicroCourseBean.get(position).getDuration())));
                imageLoader.displayImage(
                        "http://static.lessons.example" + listMicroCourseBean.get(position).getVideoImage(),
                        holder.background);
                break;
            default:
                break;
            }
            return v;
        }

    }


    /**
     * listview的条目view
     */
    class ViewHolder{
        /**
         * Shared by both adapters. The playlist fills the first group of fields and the discussion
         * rows fill the photo, name, time and reply fields.
         */
        public LinearLayout ll_video_item_container;
        public TextView tv_play_state;
        private TextView title, timelong;
        private ImageView background, play;
        private TextView teacher;
        private ImageView iv_first_photo;
        private ImageView iv_second_photo;
        private TextView tv_first_name;
        private TextView tv_time;
        private TextView tv_content;
        private TextView tv_second_name;
        private TextView tv_second_time;
        private TextView tv_second_content;
        private TextView tv_more;
        private RelativeLayout rr_second_container;
        private LinearLayout ll_reply;
    }

    /**
     * The keyboard is handled only in portrait: code -3 hides the top container and -2 shows it,
     * via the handler. Other codes and landscape are ignored.
     */
    @Override
    public void onKeyBoardStateChange(int state) {
        Message msg = new Message();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
            switch (state) {
                case -3:    // 隐藏top
                    msg.what = STATE2;
                    handler.sendMessage(msg);
                    break;
                case -2:    // 显示top
                    msg.what = STATE1;
                    handler.sendMessage(msg);
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Discussion rows, each showing a comment and a preview of its first reply. Both the reply
     * area and "more" open DiscussDetailActivity for that comment.
     */
    class DiscussAdapter extends BaseAdapter {

        @Override
        public int getCount() {
                // A list that is not loaded, or that has no comments, counts none.
                return listDiscussDataBean == null || listDiscussDataBean.getList() == null ? 0 : listDiscussDataBean.getList().size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself; the row click handlers read the list directly.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_discuss_breviary, null);
                viewHolder.iv_first_photo = (ImageView) convertView.findViewById(R.id.iv_first_photo);
                viewHolder.iv_second_photo = (ImageView) convertView.findViewById(R.id.iv_second_photo);

                viewHolder.tv_first_name = (TextView) convertView.findViewById(R.id.tv_first_name);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.tv_second_name = (TextView) convertView.findViewById(R.id.tv_second_name);
                viewHolder.tv_second_time = (TextView) convertView.findViewById(R.id.tv_second_time);
                viewHolder.tv_second_content = (TextView) convertView.findViewById(R.id.tv_second_content);
                viewHolder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
                viewHolder.ll_reply = (LinearLayout) convertView.findViewById(R.id.ll_reply);

                viewHolder.rr_second_container = (RelativeLayout) convertView.findViewById(R.id.rr_second_container);


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
                // Avatar paths are relative, so they are appended to the image host.
                ImageLoader.getInstance().displayImage("http://img.campus.example/" + listDiscussDataBean.getList().get(position).getDiscuss().getHeadUrl(), viewHolder.iv_first_photo);

                viewHolder.tv_first_name.setText(listDiscussDataBean.getList().get(position).getDiscuss().getUserName());   // 名字
                try {
                    viewHolder.tv_time.setText(Tools.longToString(listDiscussDataBean.getList().get(position).getDiscuss().getCrTime(), "yyyy-MM-dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                viewHolder.tv_content.setText(listDiscussDataBean.getList().get(position).getDiscuss().getDiscuss());

                // The reply block and "more" link appear only when the comment has at least one
                // reply, and only the first reply is shown.
                if (listDiscussDataBean.getList().get(position).getDiscussDetailList() != null && listDiscussDataBean.getList().get(position).getDiscussDetailList().size() >0) {
                    viewHolder.rr_second_container.setVisibility(View.VISIBLE);
                    viewHolder.tv_more.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage("http://img.campus.example/" + listDiscussDataBean.getList().get(position).getDiscussDetailList().get(0).getHeadUrl(), viewHolder.iv_second_photo);
                    viewHolder.tv_second_name.setText(listDiscussDataBean.getList().get(position).getDiscussDetailList().get(0).getUserName() + "   " + "回复：" );   // 名字
                    try {
                        viewHolder.tv_second_time.setText(Tools.longToString(listDiscussDataBean.getList().get(position).getDiscussDetailList().get(0).getCrTime(), "yyyy-MM-dd"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    viewHolder.tv_second_content.setText(listDiscussDataBean.getList().get(position).getDiscussDetailList().get(0).getContent());
                } else {
                    viewHolder.rr_second_container.setVisibility(View.GONE);
                    viewHolder.tv_more.setVisibility(View.GONE);
                }
                // Listeners are set again on each bind, so a recycled row opens the comment now at
                // its position, not the one it first showed.
                viewHolder.ll_reply.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent replyIntent = new Intent(LeshiMoocApplyedActivity.this, DiscussDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // Sent to the detail screen with request code 200. Returning RESULT_OK
                        // leads onActivityResult to reload this list.
                        bundle.putSerializable("discussBean", (Serializable) listDiscussDataBean.getList().get(position));
                        replyIntent.putExtras(bundle);
                        startActivityForResult(replyIntent, 200);
                    }
                });
                viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent replyIntent = new Intent(LeshiMoocApplyedActivity.this, DiscussDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("discussBean", (Serializable) listDiscussDataBean.getList().get(position));
                        replyIntent.putExtras(bundle);
                        startActivityForResult(replyIntent, 200);
                    }
                });
            return convertView;
        }

    }
}
