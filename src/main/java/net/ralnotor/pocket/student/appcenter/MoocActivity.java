/*
 * Shows a paged list of MOOC courses that switches between all courses and the user's own, with a
 * grade and subject picker as a filter. onResume resets the paging and filters and loads page 1.
 * getData raises currentPage before each request and lowers it again when a reply brings no full
 * page or fails, so the next load-more asks for the right page. Grades load once from onCreate;
 * tapping a grade fetches its subjects, and tapping a subject reloads the list with both ids.
 * Tapping a course asks the play endpoint which detail screen to open, and in the "mine" view a
 * sliding delete unsubscribes the course and reloads page 1.
 */
package net.ralnotor.pocket.student.appcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.domain.Grade;
import net.ralnotor.pocket.student.domain.Mooc;
import net.ralnotor.pocket.student.domain.MoocDetailBean;
import net.ralnotor.pocket.student.domain.Subjects;
import net.ralnotor.pocket.student.studyplan.HistoryActivity;
import net.ralnotor.pocket.student.studyplan.SearchActivity;
import net.ralnotor.pocket.student.utils.DialogUtil;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.Tools;
import net.ralnotor.pocket.student.views.XListView;

public class MoocActivity extends MyActivity implements
		XListView.IXListViewListener {
	/**
	 * Created when the first non-empty page arrives in getData; later pages only call
	 * notifyDataSetChanged on it.
	 */
	private MyAdapter adapter;
	private FinalHttp fp;
	private boolean flag = false;
	private boolean iscreate = true;
	private ListView lv_second_selector;
	private DialogUtil dialog;
	/**
	 * Rows shown in the list; null until the first page arrives. Positions reported by the
	 * XListView are one ahead of indexes here, so handlers read pos - 1.
	 */
	private List<Mooc> allvedios;
	private List<Grade> grades = new ArrayList<Grade>();
	private List<Subjects> subjects = new ArrayList<Subjects>();
	private XListView listview;
	/**
	 * Index of the tapped grade, -1 until a grade is tapped. The grade adapter highlights this
	 * row, and the subject click reads grades.get(leftClickPosition), so a subject is expected to
	 * be picked after a grade.
	 */
	private int leftClickPosition = -1;
	private ListView lv_first_selector;
	private FirstSelectorAdapter gradeAdapter;
	/**
	 * Sent as a filter only when not null; the mode buttons and onResume reset it and subjectId to
	 * null.
	 */
	private String gradeId;
	private String subjectId;
	private LinearLayout shaixuan;
	private Button btn_all;
	private Button btn_mine;
	private ImageView image;

	// 0:为查全部的，1:为查自己的
	private int switchState = 0;
	/**
	 * Number of the last page requested; getData raises it before posting, so 0 means the next
	 * request asks for page 1.
	 */
	private int currentPage = 0;
	private FirstSelectorAdapter subadpt;
	private TextView tv_shaixuan;
	private TextView tv_course_num;
	/**
	 * True only in "mine" mode; handed to the list so rows can be slid to delete.
	 */
	private boolean isSlidingDelete = false;
	private LinearLayout ll_empty_info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mooc);
		super.onCreate(savedInstanceState);
		setTitle("MOOC");
		setTopLeftBtn(true, R.drawable.tback, "");
		setTopRightBtn(false, R.drawable.cache, true, R.drawable.search, true,
				R.drawable.history);
		init();
		this.getGrade();
		// The sliding delete reads the row at pos - 1, builds the unSignUpMooc address from that
		// course's id and posts it through deleteMyMooc.
		listview.setItemDelClickListener(new XListView.setItemDelClickListener() {
			@Override
			public void clickHappend(int pos) {
				String moocId = allvedios.get(pos - 1).getId();
				String path = "http://app.campus.example/api/m/mooc/unSignUpMooc_" + moocId
						+ ".html";
				String real_path = Tools.getPath(path, getApplicationContext());
				deleteMyMooc(real_path);
			}
		});
	}

	protected void deleteMyMooc(String path) {
		fp.post(path, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				Toast.makeText(MoocActivity.this, "删除成功!", Toast.LENGTH_LONG)
						.show();
				// After an unsubscribe the "mine" list is reloaded from scratch; isReset clears
				// the old rows before the fresh page 1 is added.
				currentPage = 0;
				getData("http://app.campus.example/api/m/mooc/myList.html", true);
			};
		});
	}

	/**
	 * Example: currentPage 0 sends _index=1; 20 rows keep load-more on and currentPage at 1, so
	 * the next load-more asks for 2; 7 rows turn load-more off and put currentPage back to 1.
	 * isReset true replaces the shown rows, false appends to them.
	 */
	private void getData(String url, final boolean isReset) {
		dialog.startProgressDialog();
		currentPage++;
		AjaxParams params = new AjaxParams();
		if (gradeId != null) {
			params.put("gradeId", gradeId);
		}
		if (subjectId != null) {
			params.put("subjectId", subjectId);
		}
		params.put("_index", currentPage + "");
		String path = Tools.getPath(url, getApplicationContext());
		fp.post(path, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				dialog.stopProgressDialog();
				// An empty reply rolls the page number back so the same page is asked for again.
				if (TextUtils.isEmpty(t)) {
					currentPage--;
				} else if (ParserJson.checkCode(t) == 0) {
					listview.stopLoadMore();
					JSONObject body = ParserJson.getBody(t);
					String moocList = body.getString("moocList");
					// totalCount is the server's total for the query, shown in the header whatever
					// page was loaded.
					int totalCount = body.getIntValue("totalCount");
					tv_course_num.setText("共" + totalCount + "节课程");
					if (moocList != null && !TextUtils.isEmpty(moocList)) {
						List<Mooc> tempAllvedios = JSON.parseArray(moocList,Mooc.class);
						// Twenty rows is taken as a full page: fewer means the last page, so
						// load-more is turned off and the counter rolled back.
						if(tempAllvedios != null && tempAllvedios.size() == 0){
							listview.setPullLoadEnable(false);
							currentPage--;
							Toast.makeText(getApplicationContext(), "没有更多Mooc...", Toast.LENGTH_SHORT).show();
						}else if(tempAllvedios != null && tempAllvedios.size() < 20){
							listview.setPullLoadEnable(false);
							currentPage--;
						}else{				
							listview.setPullLoadEnable(true);
						}
						// The first page creates the list and its adapter; after that the same
						// list is cleared (on reset) or extended in place.
						if (allvedios == null) {
							allvedios = new ArrayList<Mooc>();
							allvedios.addAll(tempAllvedios);
							adapter = new MyAdapter();
							listview.setAdapter(adapter);
						} else {
							if (isReset)
								allvedios.clear();
							allvedios.addAll(tempAllvedios);
							adapter.notifyDataSetChanged();
						}
						// The empty-info view shows only when, after the merge, no rows remain.
						if(allvedios.size() == 0){
							ll_empty_info.setVisibility(View.VISIBLE);
						}else{
							ll_empty_info.setVisibility(View.GONE);
						}
					} else {
						// A reply with no moocList also ends load-more and rolls the page number
						// back.
						listview.setPullLoadEnable(false);
						currentPage--;	
					}
				} else {
					// A non-zero code shows the server's message and leaves the rows as they were.
					Toast.makeText(getApplicationContext(),
							ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A network failure lowers currentPage again, so the next load-more asks for the
				// same page.
				super.onFailure(t, errorNo, strMsg);
				dialog.stopProgressDialog();
				listview.stopLoadMore();
				currentPage--;
			}
		});
	}

	/**
	 * Finds the views and wires the listeners; pull-to-refresh is off and load-more on, so only
	 * onLoadMore fetches further pages.
	 */
	private void init() {
		fp = new FinalHttp();
		dialog = new DialogUtil(this);
		tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
		tv_course_num = (TextView) findViewById(R.id.tv_course_num);
		btn_all = (Button) findViewById(R.id.btn_all);
		btn_mine = (Button) findViewById(R.id.btn_mine);
		image = (ImageView) findViewById(R.id.img_shaixuan);

		ll_empty_info = (LinearLayout) findViewById(R.id.ll_empty_info);
		image.setOnClickListener(this);
		tv_shaixuan.setOnClickListener(this);
		btn_all.setOnClickListener(this);
		btn_mine.setOnClickListener(this);
		shaixuan = (LinearLayout) findViewById(R.id.ll_shaixuan);
		lv_first_selector = (ListView) findViewById(R.id.lv_first_selector);
		lv_second_selector = (ListView) findViewById(R.id.lv_second_selector);
		listview = (XListView) findViewById(R.id.xlistview_mooc);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(false);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A row with a non-null userId goes through jumpToApplyOrNot, which asks the
				// server which screen fits; otherwise the not-applied screen opens directly with
				// isApplyed false.
				if (allvedios != null) {
					if (allvedios.get(position - 1).getUserId() != null) {
						jumpToApplyOrNot(allvedios.get(position - 1).getId()+"");
					} else {
						Intent i = new Intent(MoocActivity.this,
								MoocNoApplyActivity.class);
						i.putExtra("moocId", allvedios.get(position - 1).getId()+"");
						i.putExtra("isApplyed", false);
						startActivity(i);
					}
				}
			}
		});
		lv_second_selector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both ids are set here, so the list request filters by the picked grade and
				// subject together.
				subjectId = subjects.get(position).getToId();
				gradeId = grades.get(leftClickPosition).getConfigId();
				// Rows are cleared before the request, so the fetch can append with isReset false
				// and still show only the filtered page.
				if (allvedios != null) {
					allvedios.clear();
					adapter.notifyDataSetChanged();
				}
				if (switchState == 0) {
					currentPage = 0;
					getData("http://app.campus.example/api/m/mooc/list.html", false);
				} else {
					currentPage = 0;
					getData("http://app.campus.example/api/m/mooc/myList.html", false);
				}
				// The picker panel closes once a subject is chosen.
				shaixuan.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The text and the image next to it both toggle the filter panel.
		case R.id.tv_shaixuan:
			if (shaixuan.isShown())
				shaixuan.setVisibility(View.GONE);
			else {
				shaixuan.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.img_shaixuan:
			if (shaixuan.isShown())
				shaixuan.setVisibility(View.GONE);
			else {
				shaixuan.setVisibility(View.VISIBLE);
			}
			break;
		// Switching to all courses drops the filters, clears the rows, turns sliding delete off
		// and loads page 1 of the full list.
		case R.id.btn_all:
			XListView.dismissPopWindow();
			isSlidingDelete = false;
			// 背景色和字体色
			btn_all.setBackgroundColor(getResources().getColor(
					R.color.myblue));
			btn_mine.setBackgroundColor(getResources().getColor(
					R.color.mygray));
			btn_all.setTextColor(getResources().getColor(
					R.color.white));
			btn_mine.setTextColor(getResources().getColor(
					R.color.light_black));
			this.switchState = 0;
			// allvedios is still null if no page has loaded yet.
			if (this.allvedios != null) {
				this.allvedios.clear();
				adapter.notifyDataSetChanged();
			}
			this.currentPage = 0;
			this.gradeId = null;
			this.subjectId = null;
			listview.setSlidingDelete(isSlidingDelete);
			getData("http://app.campus.example/api/m/mooc/list.html", true);
			break;
		// Switching to the user's own courses does the same reset, turns sliding delete on and
		// loads page 1 of myList.
		case R.id.btn_mine:
			isSlidingDelete = true;
			btn_all.setBackgroundColor(getResources().getColor(
					R.color.mygray));
			btn_mine.setBackgroundColor(getResources().getColor(
					R.color.myblue));
			btn_all.setTextColor(getResources().getColor(
					R.color.light_black));
			btn_mine.setTextColor(getResources().getColor(
					R.color.white));
			this.switchState = 1;
			if (this.allvedios != null) {
				this.allvedios.clear();
				adapter.notifyDataSetChanged();
			}
			this.currentPage = 0;
			this.gradeId = null;
			this.subjectId = null;
			listview.setSlidingDelete(isSlidingDelete);
			getData("http://app.campus.example/api/m/mooc/myList.html", true);
			break;
		case R.id.rightBtn2:
			Intent search = new Intent(MoocActivity.this, SearchActivity.class);
			startActivity(search);
			break;
		case R.id.rightBtn3:
			Intent history = new Intent(MoocActivity.this,
					HistoryActivity.class);
			startActivity(history);
			break;
		default:
			break;
		}
		// super.onClick runs for every click after the cases handled here.
		super.onClick(v);
	}

	/**
	 * Posts the gradeId set by the grade click. The subject adapter reads the subjects field on
	 * each call, so replacing the list and notifying is enough to show the new subjects.
	 */
	private void getsubject() {
		dialog.startProgressDialog();
		String path = Tools.getPath("http://app.campus.example/api/m/common/querySubjectByGradeId.html",
				getApplicationContext());
		AjaxParams params = new AjaxParams();
		params.put("gradeId", gradeId);
		fp.post(path, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				dialog.stopProgressDialog();
				if (!TextUtils.isEmpty(t)) {
					if (ParserJson.checkCode(t) == 0) {
						subjects = ParserJson.getBodyList(t, Subjects.class);
						// The subject adapter is created once, with typeState 1, on the first
						// successful reply.
						if (subadpt == null) {
							subadpt = new FirstSelectorAdapter(1);
							lv_second_selector.setAdapter(subadpt);
							subadpt.notifyDataSetChanged();
						} else {
							subadpt.notifyDataSetChanged();
						}
						return;
					} else {
						Toast.makeText(getApplicationContext(),
								ParserJson.getMsg(t), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.stopProgressDialog();
			}
		});

	}

	/**
	 * Uses its own FinalHttp instance and shows no progress dialog. The grade adapter reads the
	 * grades field, so a later reply only needs notifyDataSetChanged.
	 */
	private void getGrade() {
		final FinalHttp ff = new FinalHttp();
		String path2 = Tools.getPath("http://app.campus.example/api/m/common/querySchoolGrade.html",
				getApplicationContext());
		ff.post(path2, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				Log.i("mytag", "--mytag---" + t);
				if (!TextUtils.isEmpty(t)) {
					if (ParserJson.checkCode(t) == 0) {
						grades = ParserJson.getBodyList(t, Grade.class);
						if (gradeAdapter == null) {
							gradeAdapter = new FirstSelectorAdapter(0);
							lv_first_selector.setAdapter(gradeAdapter);
							// The grade click listener is attached only when the adapter is first
							// made. A click stores the grade id and index, repaints the highlight
							// and fetches that grade's subjects.
							lv_first_selector
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											gradeId = grades.get(position)
													.getConfigId();
											leftClickPosition = position;
											gradeAdapter.notifyDataSetChanged();
											getsubject();
										}
									});
						} else {
							gradeAdapter.notifyDataSetChanged();
						}
						return;
					} else {
						Toast.makeText(getApplicationContext(),
								ParserJson.getMsg(t), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Runs after onCreate and on every return to this screen, so each resume clears the filters
	 * and reloads page 1 of the current mode, replacing the shown rows.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		currentPage = 0;
		gradeId = null;
		subjectId = null;
		if (switchState == 0) {
			getData("http://app.campus.example/api/m/mooc/list.html", true);
		} else {
			getData("http://app.campus.example/api/m/mooc/myList.html", true);
		}
	}

	/**
	 * Left empty; pull-to-refresh is disabled in init.
	 */
	@Override
	public void onRefresh() {
	}

	/**
	 * Appends the next page of whichever list the current mode shows; getData raises the page
	 * number.
	 */
	@Override
	public void onLoadMore() {
		if (switchState == 0) {
			getData("http://app.campus.example/api/m/mooc/list.html", false);
		} else {
			getData("http://app.campus.example/api/m/mooc/myList.html", false);
		}
	}

	/**
	 * typeState 0 lists grades and any other value lists subjects; both read the outer fields at
	 * call time, so replacing those lists takes effect on the next notify.
	 */
	public class FirstSelectorAdapter extends BaseAdapter {
		private int typeState;

		public FirstSelectorAdapter(int typeState) {
			this.typeState = typeState;
		}

		@Override
		public int getCount() {
			return typeState == 0 ? grades.size() : subjects.size();

		}

		@Override
		public Object getItem(int arg0) {
			// The position itself serves as the item; the click handlers index grades and subjects
			// directly.
			return arg0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_single_line_text_layout, null);
			}
			TextView tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			// Grade rows paint the tapped grade white with blue text and every other grade in the
			// divider colour. Subject rows set only their text.
			if (typeState == 0) {
				tv_content
						.setText(grades.get(position).getConfigName());
				if (leftClickPosition == position) {
					tv_content.setBackgroundColor(getResources().getColor(
							R.color.white));
					tv_content.setTextColor(getResources().getColor(
							R.color.myblue));
				} else {
					tv_content.setBackgroundColor(getResources().getColor(
							R.color.item_devide_color));
					tv_content.setTextColor(getResources().getColor(
							R.color.light_black));
				}
			} else {
				tv_content.setText(subjects.get(position).getToName());
			}
			return convertView;
		}
	}

	/**
	 * Builds course rows from allvedios and reuses inflated rows through ViewHolder. getCount
	 * reads allvedios directly; it is attached only after that list exists.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(getApplicationContext(),
						R.layout.xlistview_item_mooc, null);
				holder.title = (TextView) view
						.findViewById(R.id.tv_mooc_title);
				holder.teacher = (TextView) view
						.findViewById(R.id.tv_mooc_teacher);
				holder.timelong = (TextView) view
						.findViewById(R.id.tv_mooc_howlong);
				holder.background = (ImageView) view
						.findViewById(R.id.img_mooc_bg);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.title.setText("课名："
					+ allvedios.get(position).getName());
			holder.teacher.setText("主讲："
					+ allvedios.get(position).getTeacherName());
			// Shows the count in the form "uNum节/共num节", reading both numbers from the course.
			holder.timelong.setText(allvedios.get(position).getuNum() + "节/共" + allvedios.get(position).getNum() + "节");
			// holder is assigned in two branches, so it isn't effectively final; this copy lets
			// the anonymous listener capture it.
			ViewHolder holder1 = holder;
			// The cover path is appended to the image host. On a load failure the row's background
			// falls back to the course1 drawable.
			imageLoader.displayImage(
					"http://img.campus.example/" + allvedios.get(position).getCover(),
					holder.background, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							System.out.println(failReason);
							holder1.background
									.setBackgroundResource(R.drawable.course1);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							System.out.println(loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
			return view;
		}

		@Override
		public int getCount() {
			return allvedios.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
	}

	/**
	 * Holds the views found once per inflated row so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView title;
		private TextView teacher;
		private TextView timelong;
		private ImageView background;
		private ImageView play;
	}

	/**
	 * Posts the course id to the play endpoint. A non-empty video list opens the applied screen
	 * with playType 2; otherwise the not-applied screen opens with isApplyed true.
	 */
	public void jumpToApplyOrNot(final String moocId) {
		dialog.startProgressDialog();
		String courseDetailRequest = Tools.getPath("http://app.campus.example/api/m/mooc/play.html",
				getApplicationContext());
		AjaxParams param = new AjaxParams();
		if(moocId != null){
			param.put("moocId", moocId);
		}
		fp.post(courseDetailRequest, param, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.stopProgressDialog();
			}
			@Override
			public void onSuccess(String t) {
				dialog.stopProgressDialog();
				if (ParserJson.checkCode(t) == 0) {
					MoocDetailBean moocDetailBean = JSON.parseObject(ParserJson.getStringBody(t), MoocDetailBean.class);
					if(moocDetailBean.getMoocVideoDtoList() != null && moocDetailBean.getMoocVideoDtoList().size() > 0){
						Intent i = new Intent(MoocActivity.this,
								MoocApplyedActivity.class);
						i.putExtra("moocId", moocId);
						i.putExtra("playType", 2);
						startActivity(i);
					}else{
						Intent i = new Intent(MoocActivity.this,
								MoocNoApplyActivity.class);
						i.putExtra("moocId", moocId);
						i.putExtra("isApplyed", true);
						startActivity(i);
					}
				} else {
					// A duration of 0 equals Toast.LENGTH_SHORT.
					Toast.makeText(
							getApplicationContext(),
							ParserJson.getMsg(t),
							0).show();
				}
			}
		});
	}
	
	/**
	 * Builds subject rows by inflating a fresh view on every call, hiding its rl_isexpand part and
	 * showing the subject name.
	 */
	class SubjectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return subjects.size() != 0 ? subjects.size() : 10;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getApplicationContext(),
					R.layout.listview_item, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_subject);
			((RelativeLayout) view.findViewById(R.id.rl_isexpand))
					.setVisibility(View.GONE);
			tv.setText(subjects.get(position).getToName());
			return view;
		}

	}

}
