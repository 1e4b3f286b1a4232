/*
 * Shows the seller's review statistics and a paged list of reviews with reply fields on each row.
 * onCreate sets up the adapter over the activity's evaluations list and attaches a scroll
 * listener. It then requests the summary and simulates a tap on the all-reviews tab to trigger the
 * first list load. The summary reply goes to EvaluationSummaryCallback, and showSummary fills in
 * the average, the totals, five proportional star bars and the tab counts. List requests carry the
 * seller id, the page number and the current filter, with pageIndex, pageCount and state holding
 * the paging position and filter between requests.
 */
package com.elsavia.service.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.elsavia.service.R;
import com.elsavia.service.SoftApplication;
import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.HttpUtils;
import com.elsavia.service.common.ValidateUtils;
import com.elsavia.service.entity.Evaluation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EvaluationActivity extends BaseActivity {

    private ListView listView;
    EvaluationAdapter adapter;
    /**
     * Filter code sent with each list request, taken from the tag of the tapped tab view in
     * doView.
     */
    private int state;
    /**
     * Count of pages already loaded; loadEvaluations asks for page pageIndex + 1, so a value of 0
     * requests page 1.
     */
    int pageIndex = 0;
    int pageCount = 0;
    boolean loading;
    List<Evaluation> evaluations = new ArrayList<Evaluation>();


    /**
     * Returns without changes when isEmptyMap rejects the map. Otherwise the bars and tab counts
     * are filled only when the total is above zero, which also keeps the width math from dividing
     * by zero.
     */
    final void showSummary(Map<String, String> maps) {
        if (ValidateUtils.isEmptyMap(maps)) {
            return;
        }
        ((TextView) findViewById(R.id.lv_average)).setText(maps.get("pingJunValue"));
        ((TextView) findViewById(R.id.lv_evaluation_total)).setText(maps.get("quanBuCount"));
        ((RatingBar) findViewById(R.id.rating_average)).setRating(Float.valueOf(maps.get("pingJunValue")));
        // quanBuCount must parse as an integer, since a non-numeric value makes Integer.valueOf
        // throw here.
        int totalEvaluation = Integer.valueOf(maps.get("quanBuCount"));
        if (totalEvaluation > 0) {
            ((TextView) findViewById(R.id.lv_number_5)).setText(maps.get("fiveXing"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            View view = findViewById(R.id.lv_scale_5);
            // The parent width is read at call time; it is 0 before the parent has been laid out,
            // and then every bar gets width 0.
            int parentWidth = ((View) view.getParent()).getWidth();
            // Width is this star count's share of the total times the parent width, done in float
            // math. For example, 3 five-star reviews out of 12 with a 400 px parent give 0.25 ×
            // 400 = 100 px.
            params.width = (Float.valueOf(Float.valueOf(maps.get("fiveXing")) / totalEvaluation * parentWidth)).intValue();
            // Each bar gets a copy of params because the same object is reused and its width is
            // overwritten for the next bar; without the copy, the earlier bars would share the
            // later widths.
            view.setLayoutParams(new LinearLayout.LayoutParams(params));
            ((TextView) findViewById(R.id.lv_number_4)).setText(maps.get("fourXing"));
            view = findViewById(R.id.lv_scale_4);
            params.width = (Float.valueOf(Float.valueOf(maps.get("fourXing")) / totalEvaluation * parentWidth)).intValue();
            view.setLayoutParams(new LinearLayout.LayoutParams(params));
            ((TextView) findViewById(R.id.lv_number_3)).setText(maps.get("threeXing"));
            view = findViewById(R.id.lv_scale_3);
            params.width = (Float.valueOf(Float.valueOf(maps.get("threeXing")) / totalEvaluation * parentWidth)).intValue();
            view.setLayoutParams(new LinearLayout.LayoutParams(params));
            ((TextView) findViewById(R.id.lv_number_2)).setText(maps.get("twoXing"));
            view = findViewById(R.id.lv_scale_2);
            params.width = (Float.valueOf(Float.valueOf(maps.get("twoXing")) / totalEvaluation * parentWidth)).intValue();
            view.setLayoutParams(new LinearLayout.LayoutParams(params));
            ((TextView) findViewById(R.id.lv_number_1)).setText(maps.get("oneXing"));
            view = findViewById(R.id.lv_scale_1);
            params.width = (Float.valueOf(Float.valueOf(maps.get("oneXing")) / totalEvaluation * parentWidth)).intValue();
            view.setLayoutParams(params);

            // Each tab label is the first child of its tab layout and gets the count appended, so
            // the all tab with 12 reviews reads 全部(12).
            LinearLayout parentLayout = (LinearLayout) findViewById(R.id.lv_all_layout);
            ((TextView) parentLayout.getChildAt(0)).setText("全部(" + maps.get("quanBuCount") + ")");
            parentLayout = (LinearLayout) findViewById(R.id.lv_bad_layout);
            ((TextView) parentLayout.getChildAt(0)).setText("差评(" + maps.get("chaPingCount") + ")");
            parentLayout = (LinearLayout) findViewById(R.id.lv_unread_layout);
            ((TextView) parentLayout.getChildAt(0)).setText("未读(" + maps.get("weiDuCount") + ")");

        }
    }

    private void loadSummary() {
        RequestParams params = new RequestParams();
        params.put("sellerId", SoftApplication.currentUser.getSellerID() + "");
        HttpUtils.post(this, "/API/Evaluate/NewGetPingJiaTongJi", null, params, new EvaluationSummaryCallback(this));
    }

    final void loadEvaluations() {
        RequestParams params = new RequestParams();
        params.put("sellerId", SoftApplication.currentUser.getSellerID() + "");
        params.put("currentPageIndex", (pageIndex + 1) + "");
        params.put("state", state + "");
        HttpUtils.post(this, "/API/Evaluate/NewGetAllSellerPingJia", "评价数据获取中，请稍等......", params,
                new EvaluationListCallback(this));
    }

    /**
     * Switching tabs resets paging, so the request for the new filter starts again at page 1; the
     * view's tag must be an integer string.
     */
    public void doView(View view) {
        state = Integer.valueOf(view.getTag().toString());
        pageIndex = 0;
        pageCount = 0;
        loadEvaluations();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        setHeadTitle("店铺评价");
        showBackButton();
        adapter = new EvaluationAdapter(this, evaluations);
        listView = (ListView) findViewById(R.id.lv_list);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new EvaluationScrollListener(this));
        // The summary request goes out first, and the click on the all tab then starts the first
        // list load through that tab's click handling.
        loadSummary();
        ((LinearLayout) findViewById(R.id.lv_all_layout)).performClick();
    }

    /**
     * Holds the same list object passed in from onCreate, not a copy, so the rows reflect whatever
     * that list currently contains.
     */
    public class EvaluationAdapter extends BaseAdapter {

        private List<Evaluation> evaluations;
        private Context context;

        public EvaluationAdapter(Context context, List<Evaluation> evaluations) {
            this.context = context;
            this.evaluations = evaluations;
        }

        public Evaluation getEvaluation(int position) {
            return evaluations.get(position);
        }

        @Override
        public int getCount() {
            return evaluations.size();
        }

        @Override
        public Object getItem(int position) {
            return getEvaluation(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids shift when items are inserted or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the view state below is set on both the unreplied and the
            // replied path; otherwise a reused row could keep another item's text, visibility or
            // enabled state.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.evaluation_list_item, null);
            }
            Evaluation item = evaluations.get(position);
            TextView mobile = (TextView) convertView.findViewById(R.id.lv_mobile);
            mobile.setText(AppUtils.toSafeString(item.getKeHuShouJi()));
            RatingBar rating = (RatingBar) convertView.findViewById(R.id.rating_average);
            rating.setRating(Float.valueOf(item.getValue()));
            TextView createTime = (TextView) convertView.findViewById(R.id.lv_create_time);
            createTime.setText(item.getCreateTime());
            TextView content = (TextView) convertView.findViewById(R.id.lv_evaluation_content);
            content.setText(AppUtils.toSafeString(item.getPingJia()));
            TextView button = (TextView) convertView.findViewById(R.id.btn_reply);
            TextView btnSubmit = (TextView) convertView.findViewById(R.id.btn_submit);
            // Hidden first and shown again only on the isHuiFu 0 path, so a recycled row never
            // keeps a visible submit button by mistake.
            btnSubmit.setVisibility(View.GONE);
            LinearLayout replyLayout = (LinearLayout) convertView.findViewById(R.id.reply_layout);
            EditText replyTxt = (EditText) convertView.findViewById(R.id.lv_reply_content);
            // The submit button carries its row's reply field as its tag, so a listener given the
            // button can reach the text; the reply button likewise carries the reply area.
            btnSubmit.setTag(replyTxt);
            btnSubmit.setClickable(true);
            btnSubmit.setOnClickListener(new ClickNoOpListener(this));
            // When isHuiFu is 0, the row gets an empty editable reply field, a visible submit
            // button and a reply button wired to ReplyToggleListener, with the reply area hidden.
            // Any other value hides the review text and the reply button and shows getSellerHuiStr
            // read-only.
            if (item.getIsHuiFu() == 0) {
                btnSubmit.setVisibility(View.VISIBLE);
                replyTxt.setHint("请输入回复内容");
                replyTxt.setText("");
                replyTxt.setEnabled(true);
                replyLayout.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);
                button.setTag(replyLayout);
                button.setClickable(true);
                button.setOnClickListener(new ReplyToggleListener(this));
            } else {
                content.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
                replyLayout.setVisibility(View.VISIBLE);
                replyTxt.setEnabled(false);
                replyTxt.setHint("");
                replyTxt.setText(AppUtils.toSafeString(item.getSellerHuiStr()));
            }
            return convertView;
        }
    }

}
