/*
 * Shows one group topic with its author header, up to three inline images and a paged list of
 * replies, and lets the user post a reply. init reads topicId and groupId from the Intent and
 * wires the views, so it must run before getTopDate and getDefListDate send their requests.
 * Replies live in listBean, which the inner adapter reads directly. getDefListDate replaces or
 * extends that list according to the isOnRefresh and isonLoadMore flags set by the pull listeners,
 * with pageIndex as the page requested. After a reply is posted, getDefListDate02 reloads the
 * list.
 */
package net.ralnotor.pocket.student.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.application.MyApplication;
import net.ralnotor.pocket.student.utils.DialogUtil;
import net.ralnotor.pocket.student.utils.L;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.TimeUtils;
import net.ralnotor.pocket.student.utils.Tools;
import net.ralnotor.pocket.student.views.MyImageView;
import net.ralnotor.pocket.student.views.SimpleSampleActivity;
import net.ralnotor.pocket.student.views.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子详情页面：显示主题内容、图片与回复列表，并可发表回复
 */
public class DetailActivity extends MyActivity implements XListView.IXListViewListener{
	private XListView listView;
	private FinalHttp fh=new FinalHttp();
	private long topicId;
	private long groupId;
	private MyImageView detail_image;
	private TextView detail_name;
	private TextView detail_time;
	private TextView detail_title;
	private DisplayImageOptions options;
	private TextView detail_count;
	private DetailBean detBean;
	/**
	 * Rows shown by DetailAdapter; getCount and getView read this field directly, so reassigning
	 * it and then setting or notifying the adapter is enough to change the list.
	 */
	private List<DetailListBean> listBean=new ArrayList<DetailListBean>();
	private DetailAdapter adapter;
	private DialogUtil dialog;
	/**
	 * Holds only the latest page parsed during a load-more, before it is appended to listBean.
	 */
	private List<DetailListBean> listBeans=new ArrayList<DetailListBean>();
	private boolean isHF=false;
	private EditText editText;
	private Button send;
	private LinearLayout linearLayout;
	private LinearLayout linearlayout_images;
	/**
	 * Raw JSON text of the last "records" array, written by getJsonString and parsed right after
	 * it in getDefListDate.
	 */
	private String records;
	/**
	 * Decode target size for the three topic thumbnails passed to ImageLoader.loadImage.
	 */
	ImageSize mImageSize = new ImageSize(50,50);
	private ImageView imageView1,imageView2,imageView3;
	/**
	 * Full image URLs in the order they were found in the message, so index 0, 1 and 2 match
	 * imageView1, imageView2 and imageView3 in onClick.
	 */
	private List<String> image_path = new ArrayList<String>();
	private boolean isonLoadMore = false;
	private boolean isOnRefresh = false;
	/**
	 * Page number sent as _index; onRefresh resets it to 1 and onLoadMore raises it before each
	 * request.
	 */
	private int pageIndex = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.detail_layout);
		super.onCreate(savedInstanceState);
		// Runs first because getTopDate and getDefListDate build their URLs from topicId and use
		// dialog and adapter, all of which init sets.
		init();
		getTopDate();//获取头布局数据
		// Builds the options object that the header callback and the adapter pass to ImageLoader.
		DisOption();
		getDefListDate();//获取默认帖子详情数据
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent=new Intent(DetailActivity.this, DetailTowActivity.class);
				// Subtracts one from the click position to reach the reply in listBean, so
				// clicking row 1 opens listBean index 0.
				L.d("TAG", "Id="+listBean.get(position-1).getId());
				intent.putExtra("groupId", groupId);
				intent.putExtra("topicId", topicId);
				intent.putExtra("id", listBean.get(position-1).getId());
				intent.putExtra("user_image", listBean.get(position-1).getHeadUrl());
				intent.putExtra("user_name", listBean.get(position-1).getUserName());
				intent.putExtra("user_time", listBean.get(position-1).getReplyTime());
				intent.putExtra("user_content", listBean.get(position-1).getReplyContent());
				startActivity(intent);
			}
		});
	}
	/**
	 * 发表回复后重新加载回复列表
	 */
	private void getDefListDate02(){
		// Reloads without an _index parameter and resets pageIndex to 1, so a later load-more asks
		// for page 2.
		String detailListUrl="http://api.campus-app.example/api/m/group/topicreply/list_"+topicId+".html";
		fh.post(Tools.getPath(detailListUrl, getApplicationContext()), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				if(!TextUtils.isEmpty(t)){
					if(ParserJson.checkCode(t)==0){
						JSONObject jb;
						try {
							jb = new JSONObject(t);
							JSONObject url=jb.getJSONObject("body");
							String records =url.getJSONArray("records").toString();
							// Replaces the whole list; setting the adapter again makes the list
							// read the new listBean from the first row.
							listBean = JSON.parseArray(records, DetailListBean.class);
							pageIndex = 1;
							listView.setAdapter(adapter);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
	/**
	 * 默认帖子详情数据
	 */
	private void getDefListDate(){
		dialog.startProgressDialog();
		String detailListUrl="http://api.campus-app.example/api/m/group/topicreply/list_"+topicId+".html";
		AjaxParams params = new AjaxParams();
		// Sends the current page, for example "1" on first load or "3" after two pull-ups.
		params.put("_index", pageIndex + "");
		fh.post(Tools.getPath(detailListUrl, getApplicationContext()), params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				dialog.stopProgressDialog();
				if (ParserJson.checkCode(t) != 0) {
					// A non-zero server code is routed to onFailure with the server message, so
					// the dialog, the pull indicators and the flags are reset the same way as on a
					// network error.
					onFailure(null, 0, ParserJson.getMsg(t));
					return;
				}
				// The first load and every refresh replace the list with page 1.
				if (!isonLoadMore) {
					getJsonString(t);
					listBean = JSON.parseArray(records, DetailListBean.class);
					listView.setAdapter(adapter);
				}
				if (isOnRefresh) {
					adapter.notifyDataSetChanged();
					listView.stopRefresh();
					isOnRefresh = false;
				}
				if (isonLoadMore) {
					getJsonString(t);
					// An empty array means the requested page has no replies, so load-more is
					// switched off until the activity is created again.
					if("[]".equals(records)){
						Toast.makeText(DetailActivity.this, "无历史记录", Toast.LENGTH_LONG).show();
						listView.stopLoadMore();
						listView.setPullLoadEnable(false);
						adapter.notifyDataSetChanged();
						isonLoadMore = false;
					}else{
						listBeans = JSON.parseArray(records, DetailListBean.class);
						// Appends in place, so floor numbers keep counting on from the rows
						// already shown.
						listBean.addAll(listBeans);
						adapter.notifyDataSetChanged();
						isonLoadMore = false;
					}
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.stopProgressDialog();
				listView.stopRefresh();
				listView.stopLoadMore();
				// Undoes the increment from onLoadMore, so the next pull-up asks for the same page
				// again.
				if (isonLoadMore) {
					pageIndex--;
				}
				isOnRefresh = false;
				isonLoadMore = false;
				Toast.makeText(DetailActivity.this, strMsg, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Copies body.records as JSON text into the records field. If the text is not valid JSON,
	 * records keeps the value from the previous call.
	 */
	protected void getJsonString(String t) {
		JSONObject jb;
		try {
			jb = new JSONObject(t);
			JSONObject url=jb.getJSONObject("body");
			records = url.getJSONArray("records").toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 图片选项
	 */
	private void DisOption(){
		options=new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}
	/**
	 * 头部局数据
	 */
	private void getTopDate(){
		// Loads the topic header: author avatar, name, time, title and message body.
		String detailUrl="http://api.campus-app.example/api/m/group/topic/detail_"+topicId+".html";
		fh.post(Tools.getPath(detailUrl, getApplicationContext()), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				if(!TextUtils.isEmpty(t)){
					if(ParserJson.checkCode(t)==0){
						try {
							detBean = ParserJson.getBodyBean(t, DetailBean.class);
							// The avatar path from the server is appended to the image host to
							// form a full URL.
							ImageLoader.getInstance().displayImage("http://img.campus-app.example/" + detBean.getHeadUrl(), detail_image, options);
							detail_name.setText(detBean.getUserName());
							detail_time.setText(TimeUtils.longToString(detBean.getTopTime(), "yyyy-MM-dd HH:mm"));
							detail_title.setText(detBean.getTitle());
							String message = detBean.getMessage();
							// A message with inline images shows only the text before its first
							// "<" and loads up to three images from quoted pieces. A message
							// without images is shown as it is.
							if(message.contains("<img")){
								linearlayout_images.setVisibility(View.VISIBLE);
								detail_count.setText(dateString(message));
								// The first image is always added, even when StringSplit returns
								// null for it.
								image_path.add(StringSplit(message, 1));
								ImageLoader.getInstance().loadImage(StringSplit(message, 1), mImageSize, options, new SimpleImageLoadingListener(){
									@Override
									public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
										super.onLoadingComplete(imageUri, view, loadedImage);
										// Loading is asynchronous, so each bitmap is set on its
										// view only when it arrives.
										imageView1.setImageBitmap(loadedImage);
									}
								});
								// Index 9 is added only when the message has a non-empty tenth
								// quote-separated piece; index 17 below works the same way for the
								// eighteenth.
								if(StringSplit(message, 9) != null){
									image_path.add(StringSplit(message, 9));
									ImageLoader.getInstance().loadImage(StringSplit(message, 9), mImageSize, options, new SimpleImageLoadingListener(){
										@Override
										public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
											super.onLoadingComplete(imageUri, view, loadedImage);
											imageView2.setImageBitmap(loadedImage);
										}
									});
								}
								if(StringSplit(message, 17) != null){
									image_path.add(StringSplit(message, 17));
									ImageLoader.getInstance().loadImage(StringSplit(message, 17), mImageSize, options, new SimpleImageLoadingListener(){
										@Override
										public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
											super.onLoadingComplete(imageUri, view, loadedImage);
											imageView3.setImageBitmap(loadedImage);
										}
									});
								}
							}else{
								detail_count.setText(message);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
	
	
	/**
	 * 初始化
	 */
	private void init() {
		adapter=new DetailAdapter();
		dialog=new DialogUtil(this);
		setTitle("帖子详情");
		//返回按钮只显示一张图片
		setTopLeftBtn(true, R.drawable.tback, "");
		//回复只显示一张图片
		setTopRightBtn(true, R.drawable.reply,"");
		topicId = getIntent().getLongExtra("topicId", 0);
		groupId= getIntent().getLongExtra("groupId", 0);
		detail_image=(MyImageView) findViewById(R.id.detail_image);
		detail_name=(TextView) findViewById(R.id.detail_name);
		detail_time=(TextView) findViewById(R.id.detail_time);
		detail_title=(TextView) findViewById(R.id.detail_title);
		detail_count=(TextView) findViewById(R.id.detail_count);
		linearlayout_images = (LinearLayout) findViewById(R.id.linearlayout_images);
		imageView1 = (ImageView) findViewById(R.id.content_image1);
		imageView2 = (ImageView) findViewById(R.id.content_image2);
		imageView3 = (ImageView) findViewById(R.id.content_image3);
		linearLayout=(LinearLayout) findViewById(R.id.ll_send);
		editText=(EditText) findViewById(R.id.edittext);
		send=(Button) findViewById(R.id.send_btn);
		send.setOnClickListener(this);
		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);
		listView=(XListView) findViewById(R.id.detail_list);
		//开启下拉刷新功能
		listView.setPullRefreshEnable(true);
		//开启上拉加载功能
		listView.setPullLoadEnable(true);
		// The activity receives onRefresh and onLoadMore from the list.
		listView.setXListViewListener(this);
	}
	/**
	 * 下拉监听
	 */
	@Override
	public void onRefresh() {
		// Sets the flag before the request so onSuccess stops the refresh indicator and notifies
		// the adapter.
		isOnRefresh = true;
		pageIndex = 1;
		getDefListDate();
	}
	/**
	 * 上拉监听
	 */
	@Override
	public void onLoadMore() {
		isonLoadMore = true;
		// Increments before the request; onFailure undoes it if the load fails.
		pageIndex++;
		getDefListDate();
	}
	
	//解析字符串内容
	private String StringSplit(String content, int position){
		// Splits on double quotes into at most 25 pieces and returns the piece at position, or
		// null if it is missing or empty. For `hi<img src="a.jpg">`, piece 0 is `hi<img src=` and
		// piece 1 is `a.jpg`.
		String [] split = content.split("\"", 25);
		return (position < split.length && !TextUtils.isEmpty(split[position]))? split[position] : null;
	}
	//解析字符串内容
	private String dateString(String content){
		// Returns the text before the first "<"; for "hello<img ...>" it returns "hello", and a
		// message starting with "<" gives "".
		String[] str = content.split("<", 3);
		return str[0];
	}
	
	class DetailAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// A null list counts as zero rows instead of failing.
			return listBean !=null?listBean.size():0;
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
			ViewHolder holder;
			if (convertView==null) {
				holder = new ViewHolder();
				// A row is inflated only when there is no view to reuse; a reused row gets its
				// holder back from the tag.
				convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.xlistview_detail_item, parent, false);
				holder.image=(MyImageView) convertView.findViewById(R.id.detail_list_image);
				holder.name=(TextView) convertView.findViewById(R.id.detail_list_name);
				holder.building=(TextView) convertView.findViewById(R.id.detail_list_building);
				holder.count=(TextView) convertView.findViewById(R.id.detail_list_count);
				holder.time=(TextView) convertView.findViewById(R.id.detail_list_time);
				holder.huifu=(TextView) convertView.findViewById(R.id.detail_list_relp);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				ImageLoader.getInstance().displayImage("http://img.campus-app.example/"+listBean.get(position).getHeadUrl(), holder.image, options);
				holder.name.setText(listBean.get(position).getUserName());
				// Floor label counts from one, so position 0 shows "1楼".
				holder.building.setText((position+1)+"楼");
				holder.count.setText(listBean.get(position).getReplyContent());
				holder.time.setText(TimeUtils.longToString(listBean.get(position).getReplyTime(), "yyyy-MM-dd HH:mm"));
				holder.huifu.setText(listBean.get(position).getReplyNum()+"");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return convertView;
		}
		class ViewHolder{
			private MyImageView image;
			private TextView name;
			private TextView building;
			private TextView count;
			private TextView time;
			private TextView huifu;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.content_image1:
			String image1 = image_path.get(0);
			toPreviewImage(image1);
			break;
		case R.id.content_image2:
			String image2 = image_path.get(1);
			toPreviewImage(image2);
			break;
		case R.id.content_image3:
			String image3 = image_path.get(2);
			toPreviewImage(image3);
			break;
		case R.id.send_btn:
			// An empty reply is refused locally and no request is sent.
			String content = editText.getText().toString();
			if(TextUtils.isEmpty(content)){
				Toast.makeText(this, "输入的内容不能为空", Toast.LENGTH_LONG).show();
			}else{
				String path=Tools.getPath("http://api.campus-app.example/api/m/group/topicreply/add.html", getApplicationContext());
				AjaxParams params = new AjaxParams();
				params.put("groupId", groupId + "");
				params.put("topicId", topicId + "");
				params.put("replyContent", content);
				if(listBean.isEmpty()){
					// Marks the reply as the first one when no replies are loaded yet.
					params.put("firstReply", "true");
				}
				fh.post(path, params, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						if (ParserJson.checkCode(t) != 0) {
							Toast.makeText(DetailActivity.this, ParserJson.getMsg(t), Toast.LENGTH_LONG).show();
							return;
						}
						Toast.makeText(DetailActivity.this, "评论成功", Toast.LENGTH_LONG).show();
						editText.setText("");
						// Clears the input and reloads from page 1 so the new reply appears.
						getDefListDate02();
					}
				});
			}
			break;
		case R.id.leftBtn:
			//退出Activity
			if (MyApplication.getInstance().getActivityList().contains(this)) {
				MyApplication.getInstance().removeActivity(this);
			}
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.rightBtn1:
			// The reply button in the top bar only reveals the input bar; sending is handled by
			// send_btn.
			linearLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	/**
	 * 查看大图
	 * @param image_path
	 */
	public void toPreviewImage(String image_path){
		// Opens the full-size viewer with the chosen image URL under the key bigImageUrl.
		Intent bigImageIntent = new Intent(this, SimpleSampleActivity.class);
		bigImageIntent.putExtra("bigImageUrl", image_path);
		startActivity(bigImageIntent);
	}
}
