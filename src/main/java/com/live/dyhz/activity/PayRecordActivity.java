/*
 * Lists the current member's payment records in a pull-to-refresh list that is fed by the object
 * returned from PayRecordService.getInstance(). initView registers a Handler.Callback with that
 * service, wires the title bar, the message view and the pull gestures, and then requests the
 * first download. The service reports each outcome as a message code, and the callback updates the
 * list, the message view and the pull state. After most outcomes the list mode is set from
 * service.isOver(): when it is true, only pulling from the top stays enabled. onDestroy removes
 * the callback that initView added.
 */
package com.live.dyhz.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.R;
import com.live.dyhz.adapter.PayRecordAdapter;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.PayRecordService;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.view.MesgView;
import com.live.dyhz.view.TitleBarView;

public class PayRecordActivity extends BaseActivity {

	private TitleBarView titlebar;
	private MesgView mesgview;
	private PullToRefreshListView pull_listview;
	private ListView listview;
	private PayRecordService service;
	private PayRecordAdapter recordAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payrecord);
		showStatusBarColor(R.color.title_bar_bg);
		initView();
	}
	
	private void initView() {
		service = PayRecordService.getInstance();
		// Registering before the download call at the end of initView ensures its DOWNLOAD_*
		// result has a receiver; onDestroy removes this same callback.
		service.addCallback(callback);
		
		titlebar = (TitleBarView) findViewById(R.id.title_bar);
		titlebar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {

			@Override
			public boolean clickItem(int tag, View view) {
				// 4097: left (back) button of the title bar
				if(tag == TitleBarView.TYPE_LEFT_IMG) {
					PayRecordActivity.this.finish();
				}
				return false;
			}
			
		});
		mesgview = (MesgView) findViewById(R.id.mesg_rela);
		// The message view's retry reruns refresh, the same request as a pull from the top.
		mesgview.setOnRefreshlistener(new MesgView.RefreshListener() {

			@Override
			public void refresh() {
				if(service != null) {
					service.refresh();
				}
			}
			
		});
		pull_listview = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH allows pulling from either edge; the callback later narrows this to PULL_FROM_START
		// whenever service.isOver() is true.
		pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
		pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(PayRecordActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // getCurrentMode reports which edge the gesture started from: the top reloads
                // through refresh, the bottom asks for more through more.
                if(pull_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                	service.refresh();
                	KaiXinLog.i(getClass(), "--------下拉刷新----------");
                } else if(pull_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                	service.more();
                	KaiXinLog.i(getClass(), "--------上拉加载更多----------");
                }
			}
			
		});
		listview = pull_listview.getRefreshableView();
		listview.setOnItemClickListener(onitemclicklistener);
		// The first request uses the member id from DoControl; its result comes back as
		// DOWNLOAD_OK, DOWNLOAD_FAIL or DOWNLOAD_NODATA.
		service.download(DoControl.getInstance().getmMemberVo().getId());
	}
	
	private AdapterView.OnItemClickListener onitemclicklistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
		}
		
	};
	
	/**
	 * true shows the failure message; false clears any message, as loadNodata(false) also does.
	 */
	private void loadFail(boolean is) {
		if(is) {
			mesgview.loadfail();
		} else {
			mesgview.clearMsg();
		}
	}
	
	private void loadNodata(boolean is) {
		if(is) {
			mesgview.loadNodata();
		} else {
			mesgview.clearMsg();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(service != null) {
			service.removeCallback(callback);
		}
	}

	/**
	 * Each message code reports how one download, refresh or more request ended; the cases differ
	 * in whether they stop the pull indicator, clear the service's data and reset the pull mode.
	 */
	private Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case PayRecordService.DOWNLOAD_OK:
				loadFail(false);
				// The adapter is built once over the object from getPayRecordVo; later cases only
				// notify it, so it shows whatever that object holds after the service changes it.
				if(recordAdapter == null) {
					recordAdapter = new PayRecordAdapter(PayRecordActivity.this, service.getPayRecordVo());
					listview.setAdapter(recordAdapter);
				} else {
					recordAdapter.notifyDataSetChanged();
				}
				if(service.isOver()) {
					pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
				}
				break;
			// A failed first download shows the no-data message rather than the failure one, and
			// empties the service's records.
			case PayRecordService.DOWNLOAD_FAIL:
				loadNodata(true);
				service.cleardata();
				if(recordAdapter != null) {
					recordAdapter.notifyDataSetChanged();
				}
				if(service.isOver()) {
					pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
				}
				break;
			case PayRecordService.DOWNLOAD_NODATA:
				service.cleardata();
				if(recordAdapter != null) {
					recordAdapter.notifyDataSetChanged();
				}
				loadNodata(true);
				if(service.isOver()) {
					pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
				}
				break;
			case PayRecordService.REFRESH_OK:
				loadFail(false);
				// Only the refresh and more cases call onRefreshComplete, because only those
				// requests start from a pull gesture that shows an indicator.
				pull_listview.onRefreshComplete();
				if(recordAdapter != null) {
					recordAdapter.notifyDataSetChanged();
				}
				if(service.isOver()) {
					pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
				}
				break;
			// Unlike the other outcomes that clear data, the refresh failure and no-data cases
			// leave the pull mode unchanged.
			case PayRecordService.REFRESH_FAIL:
				loadNodata(true);
				pull_listview.onRefreshComplete();
				service.cleardata();
				if(recordAdapter != null) {
					recordAdapter.notifyDataSetChanged();
				}
				break;
			case PayRecordService.REFRESH_NODATA:
				loadNodata(true);
				pull_listview.onRefreshComplete();
				service.cleardata();
				if(recordAdapter != null) {
					recordAdapter.notifyDataSetChanged();
				}
				break;
			case PayRecordService.MORE_OK:
				loadFail(false);
				pull_listview.onRefreshComplete();
				if(recordAdapter != null) {
					recordAdapter.notifyDataSetChanged();
				}
				if(service.isOver()) {
					pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
				}
				break;
			// A failed or empty load-more keeps the records already shown; it only clears the
			// message and stops the indicator.
			case PayRecordService.MORE_FAIL:
				loadFail(false);
				pull_listview.onRefreshComplete();
				break;
			case PayRecordService.MORE_NODATA:
				loadFail(false);
				pull_listview.onRefreshComplete();
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
		
	};
	
}
