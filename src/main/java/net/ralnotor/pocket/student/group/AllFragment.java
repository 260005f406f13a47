/*
 * Shows one group's topic list in a pull-to-refresh list, with the group notice above it.
 * onCreateView reads groupId and the notice text from the arguments, then getGroupAllDate posts
 * for page pageIndex. Its reply goes through getJson into records, then replaces or extends
 * recordsBean according to the isRefresh and isLoadMore flags that onRefresh, onLoadMore and
 * onResume set before each request. The adapter draws recordsBean; for vote topics each drawn row
 * sends its own request for the vote count and images, and the first such reply sets off one extra
 * reload. Tapping a row opens the vote or the detail screen, and tapping the notice swaps in
 * ClassNotFragment.
 */
package net.ralnotor.pocket.student.group;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import net.ralnotor.pocket.student.group.voteorpost.VVcontentImagesBean;
import net.ralnotor.pocket.student.group.voteorpost.VoteDetailsActivity;
import net.ralnotor.pocket.student.group.voteorpost.VoteForVoteBean;
import net.ralnotor.pocket.student.utils.DialogUtil;
import net.ralnotor.pocket.student.utils.TimeUtils;
import net.ralnotor.pocket.student.utils.Tools;
import net.ralnotor.pocket.student.views.MyImageView;
import net.ralnotor.pocket.student.views.XListView;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * The list calls onRefresh on a pull-down and onLoadMore on a pull-up through the listener set in
 * init.
 */
public class AllFragment extends Fragment implements XListView.IXListViewListener {
	/**
	 * One client serves both the page requests and the per-row vote requests.
	 */
	private FinalHttp fh = new FinalHttp();
	private XListView allListView;
	private groupAllAdapter adapter;
	private int pageIndex = 1;
	/**
	 * getJson overwrites the paging fields here on each reply it can parse.
	 */
	private groupAllBean groupAllBean = new groupAllBean();
	/**
	 * Backs the adapter: a page-1 load replaces it and a load-more appends to it.
	 */
	private List<recordsBean> recordsBean = new ArrayList<recordsBean>();
	/**
	 * Holds one parsed load-more page until it is appended to recordsBean.
	 */
	private List<recordsBean> recordsBeans = new ArrayList<recordsBean>();
	/**
	 * JSON text of the records array from the last reply that getJson parsed fully; onSuccess
	 * parses it into beans.
	 */
	private String records;
	/**
	 * isRefresh and isLoadMore are set before a request and cleared by its success or failure
	 * handling.
	 */
	private boolean isRefresh = false;
	private boolean isLoadMore = false;
	private LinearLayout group_notification;
	private TextView notf;
	private long groupId;
	/**
	 * Collects the preview image URLs each time a row with images is drawn.
	 */
	private List<String> image_path = new ArrayList<String>();
	private DialogUtil dialog;
	private VoteForVoteBean voteForVoteBean = new VoteForVoteBean();
	/**
	 * Vote count from a vote reply, written and shown within the same callback.
	 */
	private String voteNumber;
	private String imagePathFlag;
	private DisplayImageOptions options;
	/**
	 * Lets only the first vote reply start a reload; it is set false afterwards and nothing sets
	 * it back.
	 */
	private boolean isFlagRefresh = true;
	private long startTime;
	/**
	 * Lets a failure run its handling once; each request and onPause set it back to true.
	 */
	private boolean netWork =true;
	private long endTime;
	private int imagePathSize = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.group_all_fragment, null);
		init(view);

		 // The fragment must be created with arguments holding a long groupId and a String notf.
		 groupId = getArguments().getLong("groupId");
		 String notfs = getArguments().getString("notf");
			EventBus.getDefault().register(this);
			notf.setText("");
			// The notice text may come as the word "null", in which case only the label is shown.
			if("null".equals(notfs)){
				notf.setText("班级通知:");
			}else{
				notf.setText("班级通知:"+notfs);
			}
		// First load: pageIndex is 1 and isLoadMore is false, so onSuccess attaches the adapter.
		// onResume then sends another page-1 request.
		getGroupAllDate(groupId);
		//下载图片参数
		DisOption();

		allListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The listener subtracts one because the list's first position is not a topic row.
				long topicId = recordsBean.get(position - 1).getTopicId();
				String isVote = recordsBean.get(position - 1).getIsVote();// 判断是否为投票
				Log.d("TAG", "isVote=" + isVote);
				// 如果是true,投票
				if ("true".equals(isVote)) {
					Intent intent = new Intent(getActivity(),
							VoteDetailsActivity.class);
					intent.putExtra("groupId", groupId);
					intent.putExtra("topicId", topicId);
					startActivity(intent);
				}

				// Any isVote value other than "true" or "false" opens nothing.
				if ("false".equals(isVote)) {
					Intent intent = new Intent(getActivity(),
							DetailActivity.class);
					intent.putExtra("groupId", groupId);
					intent.putExtra("topicId", topicId);
					startActivity(intent);
				}

			}
		});
		group_notification.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Replaces the group_fragment container with the notice list, handing over
				// groupId; the arguments are set before the commit.
				ClassNotFragment notFragment = new ClassNotFragment();
				FragmentManager fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.group_fragment, notFragment);
                Bundle not = new Bundle();
                not.putLong("groupId", groupId);
                notFragment.setArguments(not);
                ft.commit();
			}
		});
		return view;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Lets a failure that happens after the user returns show its toast again.
		netWork =true;
	}
	private void init(View view) {
		dialog = new DialogUtil(getActivity());
		group_notification = (LinearLayout) view
				.findViewById(R.id.group_notification);
		notf = (TextView) view.findViewById(R.id.user_notf);
		allListView = (XListView) view.findViewById(R.id.xlist_group_all);
		allListView.setPullRefreshEnable(true);// 允许下拉
		allListView.setPullLoadEnable(true);// 允许加载
		allListView.setXListViewListener(this);

	}
	/**
	 * Downloaded images are kept in both the memory and the disk cache.
	 */
	private void DisOption(){
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
		.build();
	}
	/*
	 * 获取小组话题列表
	 */
	private void getGroupAllDate(long groupId) {
		// startTime is the base for the 5000 ms wait in onFailure.
		dialog.startProgressDialog();
		startTime = System.currentTimeMillis();
		netWork =true;
		// The adapter is created once and then reused by every later load.
		if (adapter == null) {
			adapter = new groupAllAdapter();
		}
		// groupId goes into the path: for groupId 42 the request goes to list_42.html, passed
		// through Tools.getPath.
		String url = "http://app.campus.example/api/m/group/topic/list_"
				+ groupId + ".html";
		AjaxParams params = null;
		params = new AjaxParams();
		// _index is sent as a decimal string built from pageIndex.
		params.put("_index", pageIndex + "");
		fh.post(Tools.getPath(url, getActivity()), params,
				new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Example: a failure after 1200 ms waits 3800 ms more; a failure after
						// 7000 ms gives max(0, -2000), so it runs at once.
						endTime = System.currentTimeMillis();
						// The toast and dialog close happen only once at least 5000 ms have passed
						// since the request started; the wait is posted, so the screen is not held.
						allListView.postDelayed(new Runnable() {
							@Override
							public void run() {
						// If two requests fail close together, only the first posted run acts,
						// because it sets netWork to false.
						if(netWork){
							dialog.stopProgressDialog();
							allListView.stopRefresh();
							allListView.stopLoadMore();
							isRefresh = false;
							isLoadMore = false;
						 cursomToast("网络不稳定哦！");
						netWork =false;
						}
							}
						}, Math.max(0, 5000 - (endTime - startTime)));
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						Log.i("mytag", "----onLoading--");
					}

					@Override
					public void onSuccess(String t) {
						Log.i("mytag", "----onSuccess--");
					
						// If getJson can't parse the reply, records keeps the previous reply's
						// text and the branches below reuse it.
						getJson(t);
						dialog.stopProgressDialog();
							// The first load and every refresh replace recordsBean with page 1 and
							// attach the adapter; load-more appends below. A reload while later
							// pages are shown (a vote reply) only redraws the rows.
							if (!isLoadMore && pageIndex == 1) {
							recordsBean = JSON.parseArray(records,
									net.ralnotor.pocket.student.group.recordsBean.class);
							// The adapter is attached again on each page-1 load, so the list
							// redraws from the top with the new data.
							allListView.setAdapter(adapter);
						
						}
						if (isLoadMore) {
							// An empty page comes back as the literal "[]". Load-more is then
							// switched off until onResume turns it on again. pageIndex keeps its
							// incremented value.
							if("[]".equals(records)){
							Toast.makeText(getActivity(), "无历史记录", Toast.LENGTH_LONG).show();
							dialog.stopProgressDialog();
							allListView.stopLoadMore();
							isLoadMore = false;
							allListView.setPullLoadEnable(false);
							adapter.notifyDataSetChanged();
							return;
							}else{
							recordsBeans = JSON.parseArray(records,
									net.ralnotor.pocket.student.group.recordsBean.class);
							recordsBean.addAll(recordsBeans);
							adapter.notifyDataSetChanged();
							allListView.stopLoadMore();
							allListView.stopRefresh();
							isLoadMore = false;
							}
						}
						// A refresh of page 1 has already replaced the data above, so here the
						// list only redraws and closes its header.
						if (isRefresh) {
							adapter.notifyDataSetChanged();
							allListView.stopLoadMore();
							allListView.stopRefresh();
							isRefresh = false;
						}
					}

				});
	}

	/**
	 * 解析Json
	 * 
	 * @param t
	 */
	private void getJson(String t) {
		JSONObject json;
		try {
			json = new JSONObject(t);
			// records is read last, so a missing key or a JSONException anywhere earlier leaves
			// records from the previous reply.
			JSONObject jsonObject = json.getJSONObject("body");
			groupAllBean.setStartNo(Integer.parseInt(jsonObject
					.getString("startNo")));
			groupAllBean.setActionType(Integer.parseInt(jsonObject
					.getString("actionType")));
			groupAllBean.setCount(Integer.parseInt(jsonObject
					.getString("count")));
			groupAllBean
					.setEndNo(Integer.parseInt(jsonObject.getString("endNo")));
			groupAllBean.setHasNext(Boolean.parseBoolean(jsonObject
					.getString("hasNext")));
			groupAllBean.setHasPrevious(Boolean.parseBoolean(jsonObject
					.getString("hasPrevious")));
			groupAllBean.setNextPageNo(Integer.parseInt(jsonObject
					.getString("nextPageNo")));
			groupAllBean
					.setPage(Integer.parseInt(jsonObject.getString("page")));
			groupAllBean.setPageNo(Integer.parseInt(jsonObject
					.getString("pageNo")));
			groupAllBean
					.setPages(Integer.parseInt(jsonObject.getString("pages")));
			groupAllBean.setPageSize(Integer.parseInt(jsonObject
					.getString("pageSize")));
			groupAllBean.setPrePageNo(Integer.parseInt(jsonObject
					.getString("prePageNo")));
			records = jsonObject.getJSONArray("records").toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows are read straight from recordsBean by position; getItem and getItemId return no topic
	 * data.
	 */
	class groupAllAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return recordsBean != null ? recordsBean.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A new row view stores its child views in a ViewHolder tag, so reused views skip the
			// lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(),
						R.layout.group_all_list, null);
				holder.all_user_image = (MyImageView) convertView
						.findViewById(R.id.all_user_image);
				holder.all_user_name = (TextView) convertView
						.findViewById(R.id.all_user_name);
				holder.all_user_time = (TextView) convertView
						.findViewById(R.id.all_user_time);
				holder.all_uset_title = (TextView) convertView
						.findViewById(R.id.all_uset_title);

				holder.all_user_date = (TextView) convertView
						.findViewById(R.id.all_user_date);
				
				holder.all_user_pinglun = (TextView) convertView
						.findViewById(R.id.all_user_pinglun);

				holder.all_user_dateimage1 = (ImageView) convertView
						.findViewById(R.id.all_user_dateimage);
				holder.all_user_dateimage2 = (ImageView) convertView
						.findViewById(R.id.all_user_dateimage02);
				holder.all_user_dateimage3 = (ImageView) convertView
						.findViewById(R.id.all_user_dateimage03);
				holder.all_user_jing = (ImageView) convertView
						.findViewById(R.id.all_uset_jing);
				holder.istop = (ImageView) convertView.findViewById(R.id.istop);
				holder.isvote = (ImageView) convertView
						.findViewById(R.id.isvote);
				holder.ll_dateimage = (LinearLayout) convertView.findViewById(R.id.ll_dateimage);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				// The row view may be reused, so the image strip and its images start hidden. They
				// are shown again only when this topic has images.
				holder.ll_dateimage.setVisibility(View.GONE);
				holder.all_user_dateimage1.setVisibility(View.GONE);
				holder.all_user_dateimage2.setVisibility(View.GONE);
				holder.all_user_dateimage3.setVisibility(View.GONE);
				
				
				// Target size for the preview image loads further down.
				ImageSize mImageSize = new ImageSize(150, 150);
				// The avatar URL is the image host followed by the topic's headUrl.
				ImageLoader.getInstance().displayImage(
						"http://img.campus.example/"
								+ recordsBean.get(position).getHeadUrl(),
						holder.all_user_image, options);

				holder.all_user_name.setText(recordsBean.get(position)
						.getReplyName());

				holder.all_user_time.setText(TimeUtils.longToString(
						recordsBean.get(position).getReplyTime(),
						"yyyy-MM-dd HH:mm"));
				// The title is set either way; only the digest badge differs.
				if ("true".equals(recordsBean.get(position).getIsDigest())) {
					holder.all_user_jing.setVisibility(View.VISIBLE);
					holder.all_uset_title.setText(recordsBean.get(position)
							.getTitle());
				} else {
					holder.all_user_jing.setVisibility(View.GONE);
					holder.all_uset_title.setText(recordsBean.get(position)
							.getTitle());

				}

				// A value other than "true" or "false" leaves the pin icon as the reused view had
				// it.
				String istop = recordsBean.get(position).getIsTop();// 判断是否为顶置
				if ("true".equals(istop)) {
					holder.istop.setVisibility(View.VISIBLE);
				}
				if ("false".equals(istop)) {
					holder.istop.setVisibility(View.GONE);
				}

				final String isvote = recordsBean.get(position).getIsVote();// 判断是否为投票
				// The row remembers its topic, so a vote reply or an image that arrives after the
				// row was reused for another topic is dropped.
				final Long rowTopicId = recordsBean.get(position).getTopicId();
				holder.isvote.setTag(rowTopicId);
				// A vote row sends its own request each time it is drawn, so scrolling back to it
				// sends another.
				if ("true".equals(isvote)) {
					holder.isvote.setVisibility(View.VISIBLE);

					AjaxParams params = null;
					params = new AjaxParams();
					params.put("topicId", recordsBean.get(position).getTopicId()
							+ "");
					final ViewHolder holder1 = holder;
					fh.post(Tools
							.getPath(
									"http://app.campus.example/api/m/group/getVoteForVote.html",
									getActivity()), params,
							new AjaxCallBack<String>() {

								@Override
								public void onSuccess(String t) {
									if (!rowTopicId.equals(holder1.isvote.getTag())) {
										return;
									}
									JSONObject json;
									try {
										json = new JSONObject(t);
										JSONObject jsonObject = json
												.getJSONObject("body");
										voteNumber = jsonObject
												.getString("voteNumber");

										String contentImages = jsonObject
												.getJSONArray("contentImages")
												.toString();
										List<VVcontentImagesBean> contentImageslist = JSON
												.parseArray(
														contentImages,
														net.ralnotor.pocket.student.group.voteorpost.VVcontentImagesBean.class);
										// Shows up to three images, in slots 0 to 2. For example,
										// two entries fill the first two slots and the third stays
										// hidden from the reset above; an entry with an empty path
										// is skipped.
										if(!contentImageslist.isEmpty()){
											holder1.ll_dateimage.setVisibility(View.VISIBLE);
											int size = contentImageslist.size();
											if(1<=size&&!contentImageslist.get(0).getPath().isEmpty()){
												holder1.all_user_dateimage1.setVisibility(View.VISIBLE);
												ImageLoader.getInstance().displayImage(
														"http://img.campus.example/"
																+ contentImageslist.get(0).getPath(),
														holder1.all_user_dateimage1,
														options);
											}
											
											if(2<=size&&!contentImageslist.get(1).getPath().isEmpty()){
												holder1.all_user_dateimage2.setVisibility(View.VISIBLE);
												ImageLoader.getInstance().displayImage(
														"http://img.campus.example/"
																+ contentImageslist.get(1).getPath(),
														holder1.all_user_dateimage2,
														options);
											}
											
											if(3<=size&&!contentImageslist.get(2).getPath().isEmpty()){
												holder1.all_user_dateimage3.setVisibility(View.VISIBLE);
												ImageLoader.getInstance().displayImage(
														"http://img.campus.example/"
																+ contentImageslist.get(2).getPath(),
														holder1.all_user_dateimage3,
														options);
											}
											
											
											
										}

										// For a vote row, the count slot shows the vote count
										// rather than the reply count.
										holder1.all_user_pinglun
												.setText(voteNumber + "");
										// The reload keeps pageIndex, so if later pages are shown
										// it only redraws; isFlagRefresh then stays false for the
										// life of the fragment.
										if (isFlagRefresh) {
											isRefresh = true;
											getGroupAllDate(groupId);
											isFlagRefresh = false;
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							});
				}

				// A row that is not a vote shows its reply count.
				if ("false".equals(isvote)) {
					holder.isvote.setVisibility(View.GONE);
					holder.all_user_pinglun.setText(recordsBean
							.get(position).getReplyNum()
							+ "");
				}
				// 处理图片
				final ViewHolder holder1 = holder;
				// For a preview with an img tag, the text before the first '<' becomes the row
				// text and up to three image URLs are taken from the quote-split pieces 1, 9 and
				// 17.
				String date = recordsBean.get(position).getPreview();
				if (date.contains("<img ")) {
					holder.ll_dateimage.setVisibility(View.VISIBLE);
					holder.all_user_date.setText(dateString(date));
					image_path.add(StringSplit(date, 1));
					holder.all_user_dateimage1.setVisibility(View.VISIBLE);
					// loadImage hands over the bitmap instead of binding the view, so the listener
					// can check the row's topic before setting it.
					ImageLoader.getInstance().loadImage(
							StringSplit(date, 1),
							mImageSize,
							options, new SimpleImageLoadingListener() {

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {

									super.onLoadingComplete(imageUri, view,
											loadedImage);
									if (!rowTopicId.equals(holder1.isvote.getTag())) {
										return;
									}
									holder1.all_user_dateimage1
											.setImageBitmap(loadedImage);
								}

							});
					// StringSplit returns null when piece 9 or 17 is missing or empty; that image
					// then stays hidden.
					if(StringSplit(date, 9) != null){
					image_path.add(StringSplit(date, 9));
					holder.all_user_dateimage2.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().loadImage(
							StringSplit(date, 9),
							mImageSize,
							options, new SimpleImageLoadingListener() {

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {

									super.onLoadingComplete(imageUri, view,
											loadedImage);
									if (!rowTopicId.equals(holder1.isvote.getTag())) {
										return;
									}
									holder1.all_user_dateimage2
											.setImageBitmap(loadedImage);
								}

							});
					}
					if(StringSplit(date, 17) != null){
					image_path.add(StringSplit(date, 17));
					holder.all_user_dateimage3.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().loadImage(
							StringSplit(date, 17),
							mImageSize,
							options, new SimpleImageLoadingListener() {

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {

									super.onLoadingComplete(imageUri, view,
											loadedImage);
									if (!rowTopicId.equals(holder1.isvote.getTag())) {
										return;
									}
									holder1.all_user_dateimage3
											.setImageBitmap(loadedImage);
								}

							});}
				} else {
					// A preview without "<img " is shown whole.
					holder.all_user_date.setText(date);
				}
		
			} catch (ParseException e) {
				// A ParseException skips the rest of this row, which then keeps values from its
				// earlier use.
				e.printStackTrace();
			}

			return convertView;
		}

		/**
		 * Caches one row's child views; the isvote view's tag also carries the row's topicId for
		 * the late-reply checks.
		 */
		class ViewHolder {
			
			private TextView all_user_name;
			private TextView all_user_time;
			private TextView all_uset_title;
			private TextView all_user_date;
			private TextView all_user_pinglun;
			private MyImageView all_user_image;
			private ImageView all_user_dateimage1;
			private ImageView all_user_dateimage2;
			private ImageView all_user_dateimage3;
			private ImageView all_user_jing;
			private ImageView istop;
			private ImageView isvote;
			private LinearLayout ll_dateimage;
			
		}

	}

	@Override
	public void onRefresh() {
		// A pull-down reloads from page 1; because pageIndex is 1, onSuccess replaces recordsBean.
		isRefresh = true;
		pageIndex = 1;
		getGroupAllDate(groupId);
	}

	@Override
	public void onLoadMore() {
		isLoadMore = true;
		// pageIndex is sent as _index. It starts at 1, and each pull-up asks for the
		// next page.
		pageIndex = pageIndex + 1;
		getGroupAllDate(groupId);
	}
	

	@Override
	public void onResume() {
		// Turns load-more back on after an empty page switched it off, and clears a load-more that
		// was still pending.
		allListView.setPullLoadEnable(true);
		isLoadMore =false;
		// Resuming reloads the list from page 1.
		isRefresh = true;
		pageIndex = 1;
		// The adapter exists here because the load started in onCreateView created it.
		adapter.notifyDataSetChanged();
		getGroupAllDate(groupId);
		super.onResume();
		
	}

	/**
	 * Returns the text between the first and second double quote: `a"b"c` gives "b". Text with no
	 * quote has no piece 1, and indexing it throws.
	 */
	private String StringSplit(String content) {
		String[] st = content.split("\"", 3);
		return st[1];
	}

	/**
	 * Returns the text before the first '<': "Hi <img" gives "Hi ", and text with no '<' comes
	 * back whole.
	 */
	private String dateString(String content) {
		String[] st = content.split("<", 3);
		return st[0];
	}
	

	private String StringSplit(String content, int position) {
		// The limit of 25 keeps at most 25 pieces, so positions up to 24 can be read. For
		// `x"a.jpg"y` position 1 gives "a.jpg", and a missing or empty piece gives null.
		String[] split = content.split("\"", 25);
		if (position < split.length
				&& !TextUtils.isEmpty(split[position])) {
			return split[position];
		}
		return null;
	}
	public void cursomToast (String content){
		// The failure toast runs after a delay of up to 5 s, when the fragment may already be
		// detached.
		if (getActivity() == null) {
			return;// 已离开页面
		}
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_custom, (ViewGroup) getActivity().findViewById(R.id.toast_layout_root));
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(content);
		// The custom layout is shown briefly, centred vertically, using the application context.
		Toast toast = new Toast(getActivity().getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

}
