/*
 * Shows one vote topic: it fetches the vote's details and options, renders the header, up to three
 * content images and a list of options, and lets the user pick one option (radio) or several
 * (checkbox) and submit. It also lists the topic's replies and posts new ones. onCreate binds the
 * views, then starts two independent async requests. getJsonDetailsData fills voteForVoteBean and
 * attaches VoteDetailAdapter, while getDefListDate02 fills listBean and attaches DetailAdapter.
 * Selection state lives in activity maps shared with the option adapter (isSelected, mapOption,
 * mapOptions), and onClick reads them when the vote button is pressed. After a successful vote the
 * details are fetched again, so rows show rates instead of choices.
 */
package net.ralnotor.pocket.student.group.voteorpost;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.group.DetailListBean;
import net.ralnotor.pocket.student.group.DetailTowActivity;
import net.ralnotor.pocket.student.utils.DialogUtil;
import net.ralnotor.pocket.student.utils.L;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.PublicWay;
import net.ralnotor.pocket.student.utils.TimeUtils;
import net.ralnotor.pocket.student.utils.Tools;
import net.ralnotor.pocket.student.views.MyImageView;
import net.ralnotor.pocket.student.views.SimpleSampleActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

@SuppressLint("UseSparseArrays")
public class VoteDetailsActivity extends MyActivity {

	/**
	 * One FinalHttp client is shared by the details, reply-list, reply-post and vote requests.
	 */
	private net.tsz.afinal.FinalHttp fh = new net.tsz.afinal.FinalHttp();
	/**
	 * Reply records shown by DetailAdapter; replaced wholesale on each reload, and its emptiness
	 * decides whether a new reply is sent with firstReply=true.
	 */
	private List<DetailListBean> listBean = new ArrayList<DetailListBean>();
	private DisplayImageOptions options;
	private ImageView imageView01;
	private ImageView imageView02;
	private ImageView imageView03;
	private DetailAdapter adapter;
	/**
	 * Replaced with a fresh bean at the start of every getJsonDetailsData call and filled in that
	 * call's success callback; the option adapter, header and vote button all read from it.
	 */
	private VoteForVoteBean voteForVoteBean;
	private LinearLayout linearlayout_vote_images;
	private Button rightBtn1;
	private Button bn_send_reply;
	private EditText edittext;
	private MyListView listView;
	private long topicId;
	/**
	 * A single holder reference shared by all option rows; getView reassigns it at the start of
	 * each bind, so it only refers to the row currently being bound.
	 */
	private ViewHoder viewHoder = null;
	private long groupId;
	/**
	 * Multiple-choice selections, keyed by list position and holding option ids; checkbox clicks
	 * add and remove entries, and the vote button sends every value as optionIds[].
	 */
	private Map<Integer, String> mapOptions = new HashMap<Integer, String>();
	private Button bn_vote;
	/**
	 * List position to checked flag for each option; initDate seeds it with false, and
	 * VoteDetailAdapter holds the same map instance.
	 */
	public HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	/**
	 * Single-choice selection; each radio click recreates it, so it holds at most one position to
	 * option-id entry. It stays null until the first radio click.
	 */
	private Map<Integer, String> mapOption;
	private MyListView lv_vote_detail;
	private VVoptionRateMapBean vrmb;
	private VoteDetailAdapter vda;
	/**
	 * Rates in optionList order; filled only when the response says the user has voted.
	 */
	private List<VVoptionRateMapBean> listRate;
	private TextView vote_count;
	private TextView vote_select;
	private TextView vote_vote;
	private ScrollView sv_detail_vote;
	// 判断是管理员还是普通学生
	private String priv;
	private LinearLayout ll_vote_send;
	private TextView vote_name;
	private TextView vote_time;
	private TextView vote_title;
	private MyImageView vote_image;
	/**
	 * Started in initDetailView and stopped at the end of the details callback.
	 */
	private DialogUtil dialogUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_vote_detail);
		super.onCreate(savedInstanceState);
		EventBus.getDefault().registerSticky(this);
		setTitle("投票详情");
		setTopLeftBtn(true, R.drawable.tback, "");
		setTopRightBtn(true, R.drawable.reply, "");
		// initDetailView must run before progressView, because progressView attaches listeners to
		// views that initDetailView looks up.
		initDetailView();
		progressView();
		adapter = new DetailAdapter();
		adapter.notifyDataSetChanged();
		// progressView has already read topicId from the intent, so the reply URL built here
		// contains the real id; the later read returns the same value.
		getDefListDate02();
		topicId = getIntent().getLongExtra("topicId", 0);
		getJsonDetailsData();
		PublicWay.activityList.add(this);
	}

	/**
	 * 获取投票详情的值
	 */
	private void getJsonDetailsData() {
		// topicId is sent as a decimal string; it is 0 when the intent carried no "topicId" extra.
		AjaxParams params = new AjaxParams();
		params.put("topicId", topicId + "");
		voteForVoteBean = new VoteForVoteBean();
		// listRate is recreated on every fetch so rates from a previous fetch do not accumulate.
		listRate = new ArrayList<VVoptionRateMapBean>();

		fh.post(Tools.getPath("http://app.campus.example/api/m/group/getVoteForVote.html", this), params,
				new net.tsz.afinal.http.AjaxCallBack<String>() {

					@Override
					public void onSuccess(String str) {
						try {
							// Expects a body object with isVote, voteNumber, contentImages,
							// optionList, optionImages, vote, topic and user. A missing key throws
							// JSONException, which skips the rest of parsing and the adapter
							// setup.
							JSONObject objectAll = new JSONObject(str); // 获取整个json对象

							JSONObject object = objectAll.getJSONObject("body");

							voteForVoteBean.setIsVote(object.getString("isVote"));
							voteForVoteBean.setVoteNumber(object.getString("voteNumber"));

							// 设置多个主题的图片
							String contentImages = object.getJSONArray("contentImages").toString();
							List<VVcontentImagesBean> list = JSON.parseArray(contentImages, VVcontentImagesBean.class);
							voteForVoteBean.setContentImages(list);

							String optionList = object.getJSONArray("optionList").toString();
							List<VVoptionListBean> voteLists = JSON.parseArray(optionList, VVoptionListBean.class);
							voteForVoteBean.setOptionList(voteLists);

							List<VVidBean> idBeans = new ArrayList<VVidBean>();
							// Builds one VVidBean per option in optionList order, so
							// idBeans.get(position) matches the option at that list position. Each
							// option id must be a key of optionImages, otherwise getJSONArray
							// throws.
							for (int i = 0; i < voteLists.size(); i++) {

								JSONObject optionImagesAll = object.getJSONObject("optionImages");

								JSONArray optionImgArray = optionImagesAll.getJSONArray(voteLists.get(i).getId());
								VVidBean vidBean = new VVidBean();
								List<VVoptionImagesBean> optionImageList = new ArrayList<VVoptionImagesBean>();
								for (int k = 0; k < optionImgArray.length(); k++) {
									JSONObject imagesBeans = optionImgArray.getJSONObject(k);

									VVoptionImagesBean vVoptionImagesBean = new VVoptionImagesBean();
									vVoptionImagesBean.setCover(imagesBeans.getString("cover"));
									vVoptionImagesBean.setId(imagesBeans.getString("id"));
									vVoptionImagesBean.setObjId(imagesBeans.getString("objId"));
									// orderNum and type arrive as strings and are parsed to int; a
									// non-numeric value throws NumberFormatException, which is
									// caught below.
									vVoptionImagesBean.setOrderNum(Integer.parseInt(imagesBeans.getString("orderNum")));
									vVoptionImagesBean.setPath(imagesBeans.getString("path"));
									vVoptionImagesBean.setType(Integer.parseInt(imagesBeans.getString("type")));
									optionImageList.add(vVoptionImagesBean);
								}
								vidBean.setOptionImages(optionImageList);
								idBeans.add(vidBean);
							}
							JSONObject vObject = object.getJSONObject("vote");
							priv = vObject.getString("priv");
							// optJSONObject gives null when the key is absent; the map is only
							// read when isVote is not the literal "false".
							JSONObject optionRateMap = object.optJSONObject("optionRateMap");

							if (!"false".equals(object.getString("isVote"))) {
								String ratata = optionRateMap.toString();

								// Each rate is optString of the option id, so an option missing
								// from the map gets "". For example, a map {"7":"50"} with options
								// 7 and 8 gives the rates "50" and "".
								for (int i = 0; i < voteLists.size(); i++) {
									vrmb = new VVoptionRateMapBean();
									vrmb.setOptionsIds(voteLists.get(i).getId());
									vrmb.setRate(optionRateMap.optString(voteLists.get(i).getId()));
									listRate.add(vrmb);
								}
								voteForVoteBean.setOptionRateMaps(listRate);
							}
							voteForVoteBean.setIdBeans(idBeans);

							String topic = object.getJSONObject("topic").toString();
							VVtopicBean vVtopicBean = JSON.parseObject(topic, VVtopicBean.class);
							voteForVoteBean.setTopic(vVtopicBean);

							String user = object.getJSONObject("user").toString();

							VVuserBean vVuserBean = JSON.parseObject(user, VVuserBean.class);
							voteForVoteBean.setUser(vVuserBean);

							String vote = object.getJSONObject("vote").toString();
							VVvoteBean voteVoteBean = JSON.parseObject(vote, VVvoteBean.class);
							voteForVoteBean.setVote(voteVoteBean);

							// isSelected is seeded before the adapter is attached, because the
							// multiple-choice bind unboxes isSelected.get(position) and needs a
							// value for every position.
							initDate(voteLists);
							vda = new VoteDetailAdapter(isSelected);
							lv_vote_detail.setAdapter(vda);
							initTopView();

						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after both a successful parse and a caught exception, since neither
						// catch returns.
						dialogUtil.stopProgressDialog();

					}
				});
	}

	/**
	 * 初始化所有选项
	 *
	 * @param voteLists
	 */
	public void initDate(List<VVoptionListBean> voteLists) {
		// Keys are list positions 0..size-1, not option ids. On a re-fetch every existing position
		// is reset to false.
		for (int i = 0; i < voteLists.size(); i++) {
			isSelected.put(i, false);
		}
	}

	/**
	 * 设置详情的值
	 */
	protected void initTopView() {
		try {
			// Every image URL is the image host followed by the relative path from the response.
			ImageLoader.getInstance().displayImage("http://img.campus.example/" + voteForVoteBean.getTopic().getHeadUrl(), vote_image, options);
			vote_name.setText(voteForVoteBean.getTopic().getUserName());
			// A ParseException from TimeUtils jumps to the catch and leaves the remaining header
			// fields unset.
			vote_time.setText(TimeUtils.longToString(voteForVoteBean.getTopic().getTopTime(), "yyyy-MM-dd HH:mm"));
			vote_title.setText(voteForVoteBean.getTopic().getTitle());
			vote_count.setText(voteForVoteBean.getTopic().getMessage());

			// Any optionType other than 1 is labelled multiple choice, while onClick and the
			// option adapter act only on the values 1 and 2.
			if (voteForVoteBean.getVote().getOptionType() == 1) {
				vote_select.setText("单选");
			} else {
				vote_select.setText("多选");
			}

			// At most three content images fill three fixed slots. An entry with an empty path
			// loads nothing into its slot, and entries beyond the third are not shown.
			if (!voteForVoteBean.getContentImages().isEmpty()) {
				linearlayout_vote_images.setVisibility(View.VISIBLE);
				int sizes = voteForVoteBean.getContentImages().size();
				if (1 <= sizes && !voteForVoteBean.getContentImages().get(0).getPath().isEmpty()) {
					ImageLoader.getInstance().displayImage("http://img.campus.example/" + voteForVoteBean.getContentImages().get(0).getPath(), imageView01, options);
				}

				if (2 <= sizes && !voteForVoteBean.getContentImages().get(1).getPath().isEmpty()) {
					ImageLoader.getInstance().displayImage("http://img.campus.example/" + voteForVoteBean.getContentImages().get(1).getPath(), imageView02, options);
				}

				if (3 <= sizes && !voteForVoteBean.getContentImages().get(2).getPath().isEmpty()) {
					ImageLoader.getInstance().displayImage("http://img.campus.example/" + voteForVoteBean.getContentImages().get(2).getPath(), imageView03, options);
				}
			}

			vote_vote.setText("共" + voteForVoteBean.getVoteNumber() + "人投票");
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下边控件监听
	 */
	private void progressView() {
		// Both ids default to 0 when the extra is missing.
		topicId = getIntent().getLongExtra("topicId", 0);
		groupId = getIntent().getLongExtra("groupId", 0);

		rightBtn1.setOnClickListener(this);
		bn_send_reply.setOnClickListener(this);
		// position indexes listBean directly and passes that reply's fields to DetailTowActivity
		// together with the group and topic ids.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent(VoteDetailsActivity.this, DetailTowActivity.class);
				L.d("TAG", "Id=" + listBean.get(position).getId());
				intent.putExtra("groupId", groupId);
				intent.putExtra("topicId", topicId);
				intent.putExtra("id", listBean.get(position).getId());
				intent.putExtra("user_image", listBean.get(position).getHeadUrl());
				intent.putExtra("user_name", listBean.get(position).getUserName()); // 用户名
				intent.putExtra("user_time", listBean.get(position).getReplyTime());
				intent.putExtra("user_content", listBean.get(position).getReplyContent());
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取评论信息详情
	 */
	private void getDefListDate02() {
		// The topic id is part of the path, so topicId must be read before this runs.
		String url = "http://app.campus.example/api/m/group/topicreply/list_" + topicId + ".html";

		fh.post(Tools.getPath(url, getApplicationContext()), new net.tsz.afinal.http.AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				// An empty response or a nonzero code leaves the current list unchanged, with no
				// message shown.
				if (TextUtils.isEmpty(s)) {
					return;
				}
				int code = ParserJson.checkCode(s);
				// 异常码为0 则正常
				if (code == 0) {
					try {
						JSONObject object = new JSONObject(s); // 获取整个json对象
						JSONObject body = object.getJSONObject("body");

						// 解析list集合json对象
						JSONArray array = body.getJSONArray("records");

						String str = array.toString();
						// A new adapter is attached on every load instead of notifying the field
						// adapter, so the list always reflects the replaced listBean.
						listBean = JSON.parseArray(str, DetailListBean.class);
						DetailAdapter adapter2 = new DetailAdapter();
						listView.setAdapter(adapter2);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		});
	}

	/**
	 * 初始化界面控件
	 */
	private void initDetailView() {
		dialogUtil = new DialogUtil(this);
		// The dialog stays up until the details callback finishes; the reply request does not
		// affect it.
		dialogUtil.startProgressDialog();
		sv_detail_vote = (ScrollView) findViewById(R.id.sv_detail_vote);
		lv_vote_detail = (MyListView) findViewById(R.id.mv01);
		ll_vote_send = (LinearLayout) findViewById(R.id.ll_vote_send);
		rightBtn1 = (Button) findViewById(R.id.rightBtn1);
		bn_send_reply = (Button) findViewById(R.id.bn_send_reply);
		edittext = (EditText) findViewById(R.id.edittext);
		listView = (MyListView) findViewById(R.id.mv02);
		bn_vote = (Button) findViewById(R.id.bn_my_vote);

		vote_image = (MyImageView) findViewById(R.id.vote_image);
		vote_name = (TextView) findViewById(R.id.vote_name);
		vote_time = (TextView) findViewById(R.id.vote_time);
		vote_title = (TextView) findViewById(R.id.vote_title);
		vote_count = (TextView) findViewById(R.id.vote_count);

		linearlayout_vote_images = (LinearLayout) findViewById(R.id.linearlayout_vote_images);
		imageView01 = (ImageView) findViewById(R.id.content_vote_image1);
		imageView02 = (ImageView) findViewById(R.id.content_vote_image2);
		imageView03 = (ImageView) findViewById(R.id.content_vote_image3);
		vote_select = (TextView) findViewById(R.id.vote_select);
		vote_vote = (TextView) findViewById(R.id.vote_vote);

		imageView01.setOnClickListener(this);
		imageView02.setOnClickListener(this);
		imageView03.setOnClickListener(this);
		bn_vote.setOnClickListener(this);
	}

	/**
	 * 控件的监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.rightBtn1:
			// Shows the reply form, hides the vote button and scrolls down so the form is visible.
			ll_vote_send.setVisibility(View.VISIBLE);
			bn_vote.setVisibility(View.GONE);
			sv_detail_vote.fullScroll(ScrollView.FOCUS_DOWN);
			break;
		case R.id.bn_send_reply:
			String str = edittext.getText().toString();
			if (TextUtils.isEmpty(str)) {
				Toast.makeText(VoteDetailsActivity.this, "输入的内容不能为空", Toast.LENGTH_LONG).show();
				sv_detail_vote.fullScroll(ScrollView.FOCUS_DOWN);
				return;
			} else {
				String urlstr = "http://app.campus.example/api/m/group/topicreply/add.html";
				String url = Tools.getPath(urlstr, getApplicationContext());
				AjaxParams params = new AjaxParams();
				params.put("groupId", groupId + "");
				params.put("topicId", topicId + "");
				params.put("replyContent", str);
				// firstReply=true is sent only when the loaded reply list is empty.
				if (listBean.isEmpty()) {
					params.put("firstReply", "true");
				}
				fh.post(url, params, new net.tsz.afinal.http.AjaxCallBack<String>() {
					@Override
					public void onSuccess(String s) {
						// On a nonzero code the server's message is shown and the typed text is
						// kept.
						if (ParserJson.checkCode(s) != 0) {
							Toast.makeText(VoteDetailsActivity.this, ParserJson.getMsg(s), Toast.LENGTH_LONG).show();
							return;
						}
						Toast.makeText(VoteDetailsActivity.this, "评论成功", Toast.LENGTH_LONG).show();
						edittext.setText("");
						// After a successful post the input is cleared and the reply list is
						// reloaded.
						getDefListDate02();
						sv_detail_vote.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
			break;
		case R.id.content_vote_image1:
			// Each preview reads the content image at its slot index; a slot only gets an image
			// when the list has that many entries.
			String content_vote_image1 = "http://img.campus.example/" + voteForVoteBean.getContentImages().get(0).getPath();
			toPreviewImage(content_vote_image1);
			break;
		case R.id.content_vote_image2:
			String content_vote_image2 = "http://img.campus.example/" + voteForVoteBean.getContentImages().get(1).getPath();
			toPreviewImage(content_vote_image2);
			break;
		case R.id.content_vote_image3:
			String content_vote_image3 = "http://img.campus.example/" + voteForVoteBean.getContentImages().get(2).getPath();
			toPreviewImage(content_vote_image3);
			break;
		case R.id.bn_my_vote:
			// 单选
			if (voteForVoteBean.getVote().getOptionType() == 1) {
				// Single choice: voteId comes from the first option, and the option id is sent as
				// the form parameter optionIds[], read from mapOption.
				String url = Tools.getPath("http://app.campus.example/api/m/group/vote.html", getApplicationContext());
				String voteId = voteForVoteBean.getOptionList().get(0).getVoteId();
				AjaxParams params = new AjaxParams();
				params.put("groupId", groupId + "");
				params.put("voteId", voteId);

				for (Map.Entry<Integer, String> option : mapOption.entrySet()) {

					String optionIds = option.getValue();
					params.put("optionIds[]", optionIds);
				}

				fh.post(url, params, new net.tsz.afinal.http.AjaxCallBack<String>() {
					@Override
					public void onSuccess(String s) {
						JSONObject objectAll;
						try {
							objectAll = new JSONObject(s);

							String body = objectAll.getString("body");

							// A body of exactly "true" means success; otherwise the message is
							// read from head.msg.
							if ("true".equals(body)) {
								bn_vote.setVisibility(View.GONE);

								// Re-fetching turns isVote to "true" in the new data, so rows
								// switch to showing rates.
								getJsonDetailsData();
								vda.notifyDataSetChanged();

								cursomToast("投票成功");

							} else {
								JSONObject head = objectAll.getJSONObject("head");
								String msg = head.getString("msg");
								cursomToast(msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
			}

			// 多选
			if (voteForVoteBean.getVote().getOptionType() == 2) {
				// Multiple choice puts the ids in the query string instead of the form. For
				// example, positions 0 and 2 holding ids 11 and 13 give
				// "?optionIds[]=11&optionIds[]=13&", in HashMap iteration order. groupId and
				// voteId stay in the post body.
				StringBuffer sb = new StringBuffer();
				for (Map.Entry<Integer, String> option : mapOptions.entrySet()) {
					String values = option.getValue();
					sb.append("optionIds[]" + "=" + values + "&");
				}

				String url = "http://app.campus.example/api/m/group/vote.html?" + sb;
				String urlstr = Tools.getPath(url, getApplicationContext());
				String voteId = voteForVoteBean.getOptionList().get(0).getVoteId();
				AjaxParams params = new AjaxParams();
				params.put("groupId", groupId + "");
				params.put("voteId", voteId);

				fh.post(urlstr, params, new net.tsz.afinal.http.AjaxCallBack<String>() {
					@Override
					public void onSuccess(String s) {
						JSONObject objectAll;
						try {
							objectAll = new JSONObject(s);

							String body = objectAll.getString("body");
							if ("true".equals(body)) {
								bn_vote.setVisibility(View.GONE);
								getJsonDetailsData();
								vda.notifyDataSetChanged();

							} else {
								JSONObject head = objectAll.getJSONObject("head");
								String msg = head.getString("msg");
								cursomToast(msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				break;
			}
		default:
			break;
		}

	}

	/**
	 * 点击大图
	 *
	 * @param image_path
	 *            传递图片的地址
	 */
	public void toPreviewImage(String image_path) {

		// The full image URL is passed to the preview screen as "bigImageUrl".
		Intent bigImageIntent = new Intent(VoteDetailsActivity.this, SimpleSampleActivity.class);
		bigImageIntent.putExtra("bigImageUrl", image_path);
		startActivity(bigImageIntent);
	}

	/**
	 * Toast弹框
	 */
	public void cursomToast(String msg) {
		// 将布局文件转化为View对象 ，为了通过此VIEW找出布局中的控件
		LayoutInflater inflater = getLayoutInflater();

		// 找出toast布局
		View layout = inflater.inflate(R.layout.toast_custom, (ViewGroup) findViewById(R.id.toast_layout_root));

		// 在布局中找出TextView
		TextView text = (TextView) layout.findViewById(R.id.text);

		// 给TextView设置内容
		text.setText(msg);

		// 实例话Toast
		Toast toast = new Toast(getApplicationContext());

		// 设置toast居中，X、Y轴的位置
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

		// 这里需要复杂一些的布局，必须使用setView方法进行设置
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);

		// 显示Toast
		toast.show();

	}

	/**
	 * 获取评论详情的Adapter
	 */
	class DetailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return listBean != null ? listBean.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.xlistview_detail_item, parent, false);
				viewHolder.image = (MyImageView) convertView.findViewById(R.id.detail_list_image);
				viewHolder.name = (TextView) convertView.findViewById(R.id.detail_list_name);
				viewHolder.building = (TextView) convertView.findViewById(R.id.detail_list_building);
				viewHolder.count = (TextView) convertView.findViewById(R.id.detail_list_count);
				viewHolder.time = (TextView) convertView.findViewById(R.id.detail_list_time);
				viewHolder.huifu = (TextView) convertView.findViewById(R.id.detail_list_relp);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			try {
				ImageLoader.getInstance().displayImage("http://img.campus.example/" + listBean.get(position).getHeadUrl(), viewHolder.image, options);
				viewHolder.name.setText(listBean.get(position).getUserName());
				// The floor label is the position plus one, so the first reply shows "1楼".
				viewHolder.building.setText(position + 1 + "楼");
				viewHolder.count.setText(listBean.get(position).getReplyContent());

				// A ParseException here skips the time and reply count for that row, but the row
				// is still returned.
				viewHolder.time.setText(TimeUtils.longToString(listBean.get(position).getReplyTime(), "yyyy-MM-dd HH:mm"));

				viewHolder.huifu.setText(listBean.get(position).getReplyNum() + "");
			} catch (ParseException e) {
				e.printStackTrace();
			}

			return convertView;
		}

		private void DisOption() {
			// Builds the display options with memory and disk caching; options is the field passed
			// to every displayImage call in this activity.
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		}

		class ViewHolder {
			private TextView building;
			private MyImageView image;
			private TextView name;
			private TextView count;
			private TextView huifu;
			private TextView time;
		}
	}

	/**
	 * 显示投票选项的Adapter
	 */
	class VoteDetailAdapter extends BaseAdapter {

		/**
		 * The same map instance as the activity's isSelected, so changes made through either
		 * reference are seen by both.
		 */
		public HashMap<Integer, Boolean> isSelected;

		/**
		 * 初始化
		 *
		 * @param isSelected
		 */
		public VoteDetailAdapter(HashMap<Integer, Boolean> isSelected) {
			this.isSelected = isSelected;
		}

		@Override
		public int getCount() {
			return voteForVoteBean.getOptionList() != null ? voteForVoteBean.getOptionList().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * The checkbox handler calls this with the map the adapter already holds.
		 */
		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			this.isSelected = isSelected;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final int myPosition = position;
			if (convertView == null) {
				viewHoder = new ViewHoder();
				// The row is inflated with no parent, and its holder is stored as the view tag for
				// reuse.
				convertView = View.inflate(VoteDetailsActivity.this, R.layout.vote_detail_item, null);

				viewHoder.bn_option_num = (TextView) convertView.findViewById(R.id.bn_option_num);
				viewHoder.tv_option_content = (TextView) convertView.findViewById(R.id.tv_option_content);

				viewHoder.ll_option_image = (LinearLayout) convertView.findViewById(R.id.ll_option_image);
				viewHoder.iv_option_iamge01 = (ImageView) convertView.findViewById(R.id.iv_option_iamge01);
				viewHoder.iv_option_iamge02 = (ImageView) convertView.findViewById(R.id.iv_option_iamge02);
				viewHoder.iv_option_iamge03 = (ImageView) convertView.findViewById(R.id.iv_option_iamge03);

				viewHoder.rl_voteredt = (RelativeLayout) convertView.findViewById(R.id.rl_voteredt);
				viewHoder.pg_vote = (ProgressBar) convertView.findViewById(R.id.pg_vote);
				viewHoder.tv_vote_pg = (TextView) convertView.findViewById(R.id.tv_vote_pg);
				viewHoder.cb_duo = (CheckBox) convertView.findViewById(R.id.cb_duo);

				convertView.setTag(viewHoder);
			} else {
				viewHoder = (ViewHoder) convertView.getTag();
			}

			// The listener is set on every bind so that myPosition refers to the row currently
			// shown in this recycled view.
			viewHoder.rl_voteredt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The voter list opens when the "saveAdmin" preferences hold isAdmin "true" or
					// when priv is "1". An empty rate means nobody has chosen that option yet.
					SharedPreferences preferences = getSharedPreferences("saveAdmin", MODE_PRIVATE);
					String isAdmins = preferences.getString("isAdmin", "");
					// 是管理员直接跳转
					if ("true".equals(isAdmins)) {
						String rate = voteForVoteBean.getOptionRateMaps().get(myPosition).getRate();
						if ("".equals(rate)) {
							Toast.makeText(VoteDetailsActivity.this, "该选项暂无人投票", Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(VoteDetailsActivity.this, VotePersonDetail.class);
							String optionId = voteForVoteBean.getOptionRateMaps().get(myPosition).getOptionsIds();
							intent.putExtra("optionId", optionId);
							startActivity(intent);
						}
					} else if ("1".equals(priv)) {
						String rate = voteForVoteBean.getOptionRateMaps().get(myPosition).getRate();
						if ("".equals(rate)) {
							Toast.makeText(VoteDetailsActivity.this, "该选项暂无人投票", Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(VoteDetailsActivity.this, VotePersonDetail.class);
							String optionId = voteForVoteBean.getOptionRateMaps().get(myPosition).getOptionsIds();
							intent.putExtra("optionId", optionId);
							startActivity(intent);
						}
					} else {
						Toast.makeText(VoteDetailsActivity.this, "您不是管理员", Toast.LENGTH_SHORT).show();
					}
				}
			});

			// Voted state: this row shows its progress bar and percentage, and the vote button is
			// hidden.
			if ("true".equals(voteForVoteBean.getIsVote())) {
				viewHoder.rl_voteredt.setVisibility(View.VISIBLE);
				viewHoder.pg_vote.setVisibility(View.VISIBLE);
				viewHoder.tv_vote_pg.setVisibility(View.VISIBLE);
				bn_vote.setVisibility(View.GONE);

				// 设置百分比
				String rate = voteForVoteBean.getOptionRateMaps().get(position).getRate();
				if ("".equals(rate)) {
					rate = "0";
				}
				// The rate is parsed as a double and truncated for the bar: "66.67" gives progress
				// 66 and the label "66.67%"; an empty rate is shown as 0.
				viewHoder.pg_vote.setProgress((int) (Double.parseDouble(rate)));
				viewHoder.tv_vote_pg.setText(rate + "%");
			}
			// Not yet voted: the rate row is hidden and either the radio or the checkbox is shown,
			// depending on optionType.
			if ("false".equals(voteForVoteBean.getIsVote())) {
				// 没投票，可以投票
				viewHoder.rl_voteredt.setVisibility(View.GONE);
				// The radio is looked up on each bind and captured as rb so its click handler can
				// read its checked state.
				final RadioButton rb = (RadioButton) convertView.findViewById(R.id.rb_dan);
				viewHoder.rb_dan = rb;
				// 单选还是多选
				if (1 == voteForVoteBean.getVote().getOptionType()) {
					// 单选
					viewHoder.cb_duo.setVisibility(View.GONE);
					viewHoder.rb_dan.setVisibility(View.VISIBLE);
				}
				if (2 == voteForVoteBean.getVote().getOptionType()) {
					// 多选
					viewHoder.cb_duo.setVisibility(View.VISIBLE);
					viewHoder.rb_dan.setVisibility(View.GONE);
				}
				// 多选
				viewHoder.cb_duo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						bn_vote.setVisibility(View.VISIBLE);
						ll_vote_send.setVisibility(View.GONE);

						// Toggles this position. Checking stores the option id in mapOptions under
						// the position, and unchecking removes it. This relies on initDate having
						// seeded a flag for every position.
						if (isSelected.get(myPosition)) {
							isSelected.put(myPosition, false);
							setIsSelected(isSelected);
							mapOptions.remove(myPosition);
						} else {
							String optionsId = voteForVoteBean.getOptionList().get(myPosition).getId();
							mapOptions.put(myPosition, optionsId);
							isSelected.put(myPosition, true);
							setIsSelected(isSelected);
						}
					}
				});
				// 单选监听事件
				viewHoder.rb_dan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Each click starts a new mapOption, clears every flag and then sets only
						// this row. For example, clicking row 2 gives flags {0:false, 1:false,
						// 2:true} and mapOption {2:id}. The notify re-binds the rows so the others
						// show unchecked.
						mapOption = new HashMap<Integer, String>();
						bn_vote.setVisibility(View.VISIBLE);
						ll_vote_send.setVisibility(View.GONE);

						for (Integer key : isSelected.keySet()) {
							isSelected.put(key, false);
						}
						String optionsId = voteForVoteBean.getOptionList().get(myPosition).getId();
						isSelected.put(myPosition, rb.isChecked());
						mapOption.put(myPosition, optionsId);
						vda.notifyDataSetChanged();
					}
				});
				// 单选
				if (1 == voteForVoteBean.getVote().getOptionType()) {
					boolean res;
					// A missing or false flag is stored as false, so every bound position ends up
					// with an entry.
					if (isSelected.get(position) != null) {
						if (isSelected.get(position)) {
							res = true;
						} else {
							res = false;
							isSelected.put(position, res);
						}
					} else {
						res = false;
						isSelected.put(position, res);
					}
					viewHoder.rb_dan.setChecked(res);
				}
				// 多选
				if (2 == voteForVoteBean.getVote().getOptionType()) {
					// Unboxes the flag directly, which requires initDate to have seeded this
					// position.
					boolean res = isSelected.get(position);
					viewHoder.cb_duo.setChecked(res);
				}
			}

			// All option images are hidden first because row views are recycled; only the images
			// this option has are shown again below.
			viewHoder.ll_option_image.setVisibility(View.GONE);
			viewHoder.iv_option_iamge01.setVisibility(View.GONE);
			viewHoder.iv_option_iamge02.setVisibility(View.GONE);
			viewHoder.iv_option_iamge03.setVisibility(View.GONE);

			viewHoder.bn_option_num.setText("选项" + voteForVoteBean.getOptionList().get(position).getOrderNum());
			// idBeans follows optionList order, so the same position gives this option's images.
			final List<VVoptionImagesBean> optionImages = voteForVoteBean.getIdBeans().get(position).getOptionImages();

			// Each image click reads the image at its index; an image view is only made visible
			// when that entry exists with a non-empty path.
			viewHoder.iv_option_iamge01.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					String image1 = "http://img.campus.example/" + optionImages.get(0).getPath();
					toPreviewImage(image1);
				}
			});
			viewHoder.iv_option_iamge02.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					String image2 = "http://img.campus.example/" + optionImages.get(1).getPath();
					toPreviewImage(image2);
				}
			});
			viewHoder.iv_option_iamge03.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					String image3 = "http://img.campus.example/" + optionImages.get(2).getPath();
					toPreviewImage(image3);
				}
			});

			if (!optionImages.isEmpty()) {
				viewHoder.ll_option_image.setVisibility(View.VISIBLE);
				int summ = optionImages.size();
				if (1 <= summ && !optionImages.get(0).getPath().isEmpty()) {
					viewHoder.iv_option_iamge01.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage("http://img.campus.example/" + optionImages.get(0).getPath(), viewHoder.iv_option_iamge01, options);
				}

				if (2 <= summ && !optionImages.get(1).getPath().isEmpty()) {
					viewHoder.iv_option_iamge02.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage("http://img.campus.example/" + optionImages.get(1).getPath(), viewHoder.iv_option_iamge02, options);
				}

				if (3 <= summ && !optionImages.get(2).getPath().isEmpty()) {
					viewHoder.iv_option_iamge03.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage("http://img.campus.example/" + optionImages.get(2).getPath(), viewHoder.iv_option_iamge03, options);
				}
			}

			viewHoder.tv_option_content.setText(voteForVoteBean.getOptionList().get(position).getContent());
			return convertView;
		}
	}

	/**
	 * Row holder for option rows; rb_dan is filled during bind rather than when the holder is
	 * created.
	 */
	class ViewHoder {
		TextView bn_option_num;
		TextView tv_option_content;

		RelativeLayout rl_voteredt;
		ProgressBar pg_vote;
		TextView tv_vote_pg;
		LinearLayout ll_option_image;
		ImageView iv_option_iamge01;
		ImageView iv_option_duigou;
		ImageView iv_option_duigou02;
		ImageView iv_option_iamge02;
		ImageView iv_option_iamge03;
		RadioButton rb_dan;
		CheckBox cb_duo;
	}
}
