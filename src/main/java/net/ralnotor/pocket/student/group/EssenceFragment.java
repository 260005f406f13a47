/*
 * Lists a group's digest topics page by page and opens a topic's detail screen when a row is
 * tapped. getEssenceDate posts isDigest=true with the page number as _index. Its callback runs
 * getJson, which stores the page metadata in groupAllBean and keeps the records array as a JSON
 * string, and then parserArray turns that string into recordsBean rows appended to
 * list_recordsBean. The isRefresh and isLoadMore flags, set by onRefresh, onLoadMore and onResume,
 * choose whether those rows are replaced or extended; onFailure clears both flags and undoes a
 * load-more's page increase. The label above the list shows how many digest topics are loaded, not
 * a total from the server.
 */
package net.ralnotor.pocket.student.group;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import net.ralnotor.pocket.student.utils.DialogUtil;
import net.ralnotor.pocket.student.utils.TimeUtils;
import net.ralnotor.pocket.student.utils.Tools;
import net.ralnotor.pocket.student.views.MyImageView;
import net.ralnotor.pocket.student.views.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EssenceFragment extends Fragment implements
		XListView.IXListViewListener {
	/**
	 * One client serves every request this fragment makes.
	 */
	private FinalHttp fh = new FinalHttp();
	private XListView essenListView;
	private int pageIndex = 1;
	/**
	 * Rows rendered by essenceAdapter; parserArray appends to this list, and a first load or
	 * refresh clears it first.
	 */
	private List<recordsBean> list_recordsBean = new ArrayList<recordsBean>();
	/**
	 * Mirror of list_recordsBean, copied after each parse and read only for the count label.
	 */
	private List<recordsBean> recordsBeans = new ArrayList<recordsBean>();
	private boolean isRefresh = false;
	private essenceAdapter adapter;
	/**
	 * Receives the paging metadata of the latest response; nothing in this class reads it back.
	 */
	private groupAllBean groupAllBean = new groupAllBean();
	/**
	 * Raw JSON text of the latest page's records array, written by getJson and read by
	 * parserArray.
	 */
	private String records = null;
	private boolean isLoadMore = false;
	private DisplayImageOptions options;
	private long groupId;
	private DialogUtil dialog;
	private TextView notf;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// groupId must be in the fragment's arguments, since both init and the request read it
		// from there.
		View view = inflater.inflate(R.layout.group_all_fragment, null);
		init(view);
		groupId = getArguments().getLong("groupId");
		getEssenceDate(groupId);
		DisOption();
		essenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is offset by one because of the list header
				long topicId = list_recordsBean.get(position - 1).getTopicId();
				// The detail screen receives the group id and the tapped topic's id as long
				// extras.
				Intent intent = new Intent(getActivity(), DetailActivity.class);
				intent.putExtra("groupId", groupId);
				intent.putExtra("topicId", topicId);
				startActivity(intent);

			}
		});

		return view;
	}

	private void init(View view) {
		dialog = new DialogUtil(getActivity());
		adapter = new essenceAdapter();
		essenListView = (XListView) view.findViewById(R.id.xlist_group_all);
		notf = (TextView) view.findViewById(R.id.user_notf);
		groupId = getArguments().getLong("groupId");
		essenListView.setPullRefreshEnable(true);
		essenListView.setPullLoadEnable(true);
		essenListView.setXListViewListener(this);
	}

	private void DisOption() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	private void getEssenceDate(long groupId) {
		// A progress dialog is shown for every request and is closed by both callbacks.
		dialog.startProgressDialog();
		String urlString = "http://app.school-app.example/api/m/group/topic/list_"
				+ groupId + ".html";
		AjaxParams params = new AjaxParams();
		params.put("isDigest", "true");
		params.put("_index", String.valueOf(pageIndex));
		fh.post(Tools.getPath(urlString, getActivity()), params,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						getJson(t);
						dialog.stopProgressDialog();
						// First load and refresh: page 1 replaces the rows; parserArray appends
						// to list_recordsBean, and recordsBeans gets a second copy that is used
						// only for the count label.
						if (isLoadMore == false) {
							list_recordsBean.clear();
							recordsBeans.clear();
							parserArray(records);
							recordsBeans.addAll(list_recordsBean);
							notf.setText("精华帖共:(" + recordsBeans.size() + ")");
							essenListView.setAdapter(adapter);
						}
						if (isLoadMore) {
							// An empty page arrives as the text [] because records holds the
							// array's toString output. It ends paging until onResume re-enables
							// load-more, and the return skips the refresh branch.
							if ("[]".equals(records)) {
								Toast.makeText(getActivity(), "无历史记录",
										Toast.LENGTH_LONG).show();
								dialog.stopProgressDialog();
								essenListView.stopLoadMore();
								essenListView.stopRefresh();
								essenListView.setPullLoadEnable(false);
								isLoadMore = false;
								return;
							}
							// New rows are appended and earlier pages are kept, so two pages of
							// ten give twenty rows and a label count of 20.
							parserArray(records);
							recordsBeans.clear();
							recordsBeans.addAll(list_recordsBean);
							notf.setText("");
							notf.setText("精华帖共:(" + recordsBeans.size() + ")");
							adapter.notifyDataSetChanged();
							essenListView.stopLoadMore();
							essenListView.stopRefresh();
							isLoadMore = false;
						}
						// On a refresh the first branch has already rebuilt the rows, so this
						// branch only updates the label and stops the indicators.
						if (isRefresh) {
							notf.setText("精华帖共:(" + list_recordsBean.size() + ")");
							adapter.notifyDataSetChanged();
							essenListView.stopLoadMore();
							essenListView.stopRefresh();
							isRefresh = false;
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						dialog.stopProgressDialog();
						essenListView.stopRefresh();
						essenListView.stopLoadMore();
						if (isLoadMore) {
							// A failed load-more steps pageIndex back, so the next attempt asks
							// for the same page again. A failure at page 3 returns it to 2, and
							// the next load-more requests 3.
							pageIndex--;
						}
						isRefresh = false;
						isLoadMore = false;
					}

				});

	}

	/**
	 * Each field is read as text and then parsed. A missing key throws JSONException, which ends
	 * the loop but keeps the rows added before it; a malformed number throws NumberFormatException
	 * out of this method.
	 */
	protected void parserArray(String records) {
		JSONArray array = null;
		try {
			array = new JSONArray(records);
			for (int i = 0; i < array.length(); i++) {
				recordsBean rb = new recordsBean();
				JSONObject object = array.getJSONObject(i);
				rb.setIsCommend(object.getString("isCommend"));
				rb.setReplyTime(Long.parseLong(object.getString("replyTime")));
				rb.setReplyName(object.getString("replyName"));
				rb.setIsDigest(object.getString("isDigest"));
				rb.setReplyNum(Integer.parseInt(object.getString("replyNum")));
				rb.setIsVote(object.getString("isVote"));
				rb.setTitle(object.getString("title"));
				rb.setReadNum(Integer.parseInt(object.getString("readNum")));
				rb.setPreview(object.getString("preview"));
				rb.setUserId(Long.parseLong(object.getString("userId")));
				rb.setTopicId(Long.parseLong(object.getString("topicId")));
				rb.setUserName(object.getString("userName"));
				rb.setIsTop(object.getString("isTop"));
				rb.setHeadUrl(object.getString("headUrl"));
				rb.setIsReply(object.getString("isReply"));
				list_recordsBean.add(rb);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the body object of the response; every metadata field arrives as text and is parsed.
	 */
	protected void getJson(String t) {
		JSONObject obj;
		try {
			obj = new JSONObject(t);
			JSONObject object = obj.getJSONObject("body");
			groupAllBean.setStartNo(Integer.parseInt(object
					.getString("startNo")));
			groupAllBean.setActionType(Integer.parseInt(object
					.getString("actionType")));
			groupAllBean.setCount(Integer.parseInt(object.getString("count")));
			groupAllBean.setEndNo(Integer.parseInt(object.getString("endNo")));
			groupAllBean.setHasNext(Boolean.parseBoolean(object
					.getString("hasNext")));
			groupAllBean.setHasPrevious(Boolean.parseBoolean(object
					.getString("hasPrevious")));
			groupAllBean.setNextPageNo(Integer.parseInt(object
					.getString("nextPageNo")));
			groupAllBean.setPage(Integer.parseInt(object.getString("page")));
			groupAllBean.setPageNo(Integer.parseInt(object.getString("pageNo")));
			groupAllBean.setPages(Integer.parseInt(object.getString("pages")));
			groupAllBean.setPageSize(Integer.parseInt(object
					.getString("pageSize")));
			groupAllBean.setPrePageNo(Integer.parseInt(object
					.getString("prePageNo")));
			// records is assigned last, so a failure on any earlier field leaves it holding the
			// previous response's array.
			records = object.getJSONArray("records").toString();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh starts again from page 1, and the rows are replaced when the response
		// arrives.
		isRefresh = true;
		pageIndex = 1;
		getEssenceDate(groupId);
	}

	@Override
	public void onLoadMore() {
		isLoadMore = true;
		// pageIndex is raised before the request, so the first load-more asks for page 2.
		pageIndex++;
		getEssenceDate(groupId);
	}

	@Override
	public void onResume() {
		// Load-more is re-enabled here, undoing the end-of-list state set by an empty page.
		essenListView.setPullLoadEnable(true);
		// Every resume, including the first after onCreateView, reloads page 1. Together with the
		// initial call this sends two requests at startup.
		isRefresh = true;
		pageIndex = 1;
		isLoadMore = false;
		getEssenceDate(groupId);
		super.onResume();
	}

	/**
	 * Returns the text between the first and second double quote, so a"b"c gives b. Content with
	 * no quote throws ArrayIndexOutOfBoundsException.
	 */
	private String StringSplit(String content) {
		return content.split("\"", 3)[1];
	}

	/**
	 * Returns the text before the first <, so hi<img gives hi, content starting with < gives an
	 * empty string, and content without < is returned whole.
	 */
	private String dateString(String content) {
		return content.split("<", 3)[0];
	}

	class essenceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_recordsBean != null ? list_recordsBean.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// The click handler reads list_recordsBean itself, so it does not depend on getItem or
			// getItemId.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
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
				holder.all_user_dateimage = (ImageView) convertView
						.findViewById(R.id.all_user_dateimage);
				holder.all_user_jing = (ImageView) convertView
						.findViewById(R.id.all_uset_jing);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				// Target size used when decoding the preview thumbnail.
				ImageSize mImageSize = new ImageSize(150, 150);
				ImageLoader.getInstance().displayImage(
						"http://img.school-app.example/"
								+ list_recordsBean.get(position).getHeadUrl(),
						holder.all_user_image, options);
				holder.all_user_name.setText(list_recordsBean.get(position)
						.getReplyName());
				holder.all_user_time.setText(TimeUtils.longToString(
						list_recordsBean.get(position).getReplyTime(), "HH:mm"));
				// Both branches set the title; only the visibility of the digest marker differs.
				if ("true"
						.equals(list_recordsBean.get(position).getIsDigest())) {
					holder.all_user_jing.setVisibility(View.VISIBLE);
					holder.all_uset_title.setText(list_recordsBean
							.get(position).getTitle());
				} else {
					holder.all_user_jing.setVisibility(View.GONE);
					holder.all_uset_title.setText(list_recordsBean
							.get(position).getTitle());
				}
				String date = list_recordsBean.get(position).getPreview();
				// A preview with an inline image shows its leading text plus the first quoted
				// value, loaded as a thumbnail; a preview without one hides the image view.
				if (date.contains("<img ")) {
					holder.all_user_dateimage.setVisibility(View.VISIBLE);
					holder.all_user_date.setText(dateString(date));
					String url = StringSplit(date);
					// The listener needs a final reference to the holder that was bound when the
					// load began.
					final ViewHolder holder1 = holder;
					ImageLoader.getInstance().loadImage(url, mImageSize,
							options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view,
											loadedImage);
									holder1.all_user_dateimage
											.setImageBitmap(loadedImage);
								}
							});
				} else {
					holder.all_user_dateimage.setVisibility(View.GONE);
					holder.all_user_date.setText(date);
				}
				// The reply count is shown as a plain number.
				holder.all_user_pinglun.setText(new StringBuilder(String
						.valueOf(list_recordsBean.get(position).getReplyNum()))
						.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			private MyImageView all_user_image;
			private TextView all_user_name;
			private TextView all_user_time;
			private TextView all_uset_title;
			private TextView all_user_date;
			private ImageView all_user_jing;
			private TextView all_user_pinglun;
			private ImageView all_user_dateimage;
		}
	}
}
