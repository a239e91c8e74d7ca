/*
 * Shows a user's package usage as list rows, one per PackageList entry, with a heading above the
 * first row of each package-type group. For each bound row, bindView works out the used amount
 * from the total and the remaining amount, then fills the labels according to the query type. It
 * also starts a MyAsyncTask that animates the row's SeekBar and percentage label from zero up to
 * the used share. That task steps a counter on a background thread and posts each value to the UI
 * thread through the Activity given to the constructor. As a scroll listener, the adapter also
 * reports the first visible position to a PinnedHeaderListView.
 */
package com.ralreno.tianyinclient.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.data.PackageList;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.view.PinnedHeaderListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class CustomAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter{

    private final static String TAG = "CustomAdapter";
    private Context mContext;
    private ExecutorService allTaskExecutor;
    private float rate;
    private ArrayList<MyAsyncTask> task;
    private ArrayList<PackageList> packageLists;
    /**
     * Used only to post SeekBar updates to the UI thread, so it must be non-null before any row is
     * bound.
     */
    private Activity mActivity;


    public CustomAdapter(Context context,ExecutorService allTaskExecutor,Activity mActivity,ArrayList<PackageList> packageLists) {
        this.mContext = context;
        this.allTaskExecutor = allTaskExecutor;
        this.mActivity = mActivity;
        this.packageLists = packageLists;
    }
    
    /**
     * Leaves packageLists null, so getCount returns 0 and no row is bound. Context, executor and
     * activity also stay null.
     */
    public CustomAdapter(){
        task=new ArrayList<MyAsyncTask>();
    }

    @Override
    public int getCount() {
        if(packageLists!=null){
            return packageLists.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if(packageLists!=null && position<getCount()){
            return packageLists.get(position);
        }else{
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.base4_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.ll_title = (LinearLayout) convertView.findViewById(R.id.ll_title);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.base4_item_iv_0 = (ImageView) convertView.findViewById(R.id.base4_item_iv_0);
            holder.base4_item_tv_0 = (TextView) convertView.findViewById(R.id.base4_item_tv_0);
            holder.base4_item_tv_1 = (TextView) convertView.findViewById(R.id.base4_item_tv_1);
            holder.base4_item_tv_2 = (TextView) convertView.findViewById(R.id.base4_item_tv_2);
            holder.base4_item_tv_3 = (TextView) convertView.findViewById(R.id.base4_item_tv_3);
            holder.base4_item_tv_4 = (TextView) convertView.findViewById(R.id.base4_item_tv_4);
            holder.base4_item_tv_5 = (TextView) convertView.findViewById(R.id.base4_item_tv_5);
            holder.base4_item_sbr_0 = (SeekBar) convertView.findViewById(R.id.base4_item_sbr_0);
            convertView.setTag(holder);
        }
        bindView(position, convertView.getTag());
        return convertView;
    }

    protected void bindView(int position, Object tag) {
        if(packageLists==null){
            return;
        }
        PackageList pl = packageLists.get(position);
        // Total and surplus arrive as strings and must parse as integers, or NumberFormatException
        // is thrown. Progress is the used amount: a total of 500 with a surplus of 120 gives 380.
        int total = Integer.parseInt(pl.getTotal());
        int progress = total - Integer.parseInt(pl.getSurplus());
        ViewHolder vh = (ViewHolder) tag;
        initSeekBarTview(vh, total, progress);
        
        // add package type title
        if (needTitle(position)) {
            // Types A, B and C map to the plan, optional-package and free-resource headings. The
            // heading row is shown only where needTitle marks the start of a type group.
            if("A".equals(pl.getPackageType())){
                vh.title.setText("套餐使用情况");
            }else if("B".equals(pl.getPackageType())){
                vh.title.setText("可选包使用情况");
            }else if("C".equals(pl.getPackageType())){
                vh.title.setText("免费赠送资源使用情况");
            }
            vh.ll_title.setVisibility(View.VISIBLE);
        } else {
            vh.ll_title.setVisibility(View.GONE);
        }
        // queryType "1" is voice in minutes, "2" is SMS/MMS counted in messages and "3" is data in
        // MB. It must be non-null, because equals is called on it. tv_1 shows the total and tv_2
        // the remaining amount (total minus progress), each followed by its unit.
        if(pl.getQueryType().equals("1")){
            vh.base4_item_tv_0.setText("语音电话");
            vh.base4_item_tv_1.setText(total+"");
            vh.base4_item_tv_5.setText("分钟");
            vh.base4_item_tv_2.setText((total-progress)+"");
            vh.base4_item_tv_4.setText("分钟");
            vh.base4_item_iv_0.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mybusiness_call));
        }else if(pl.getQueryType().equals("2")){
            vh.base4_item_tv_0.setText("短信/彩信");
            vh.base4_item_tv_1.setText(total+"");
            vh.base4_item_tv_5.setText("条");
            vh.base4_item_tv_2.setText((total-progress)+"");
            vh.base4_item_tv_4.setText("条");
            vh.base4_item_iv_0.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mybusiness_sms));
        }else if(pl.getQueryType().equals("3")){
            vh.base4_item_tv_0.setText("上网流量");
            vh.base4_item_tv_1.setText(total+"");
            vh.base4_item_tv_5.setText("MB");
            vh.base4_item_tv_2.setText((total-progress)+"");
            vh.base4_item_tv_4.setText("MB");
            vh.base4_item_iv_0.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mybusiness_data));
        }
    }
    
    /**
     * 初始化seekbar进度条
     */
    private void initSeekBarTview(ViewHolder vh,final int total,final int progress){
        // Consumes every touch so the bar cannot be dragged; it only reflects the animated value.
        vh.base4_item_sbr_0.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // A new task starts on every bind, including rebinds of a recycled row.
        MyAsyncTask task = new MyAsyncTask(total, progress, vh);
        // Build.VERSION.SDK is parsed as an integer. Before Honeycomb, execute() is used. From
        // Honeycomb on, executeOnExecutor is looked up by reflection and invoked with
        // allTaskExecutor, so the task runs on the supplied pool.
        if (Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {
            task.execute();
        } else {
            try {
                Method executeOnExecutor = MyAsyncTask.class.getMethod("executeOnExecutor",
                        new Class[] { Executor.class, Object[].class });
                executeOnExecutor.invoke(task, allTaskExecutor, null);
            } catch (Exception e) {
                // If the reflective call fails, the stack trace is printed and this row's bar is
                // not animated.
                e.printStackTrace();
            }
        }       
    }
    
    /**
     * Animates one row's bar. The constructor picks a step size, doInBackground walks a counter up
     * to progress, and onProgressUpdate draws each value on the UI thread.
     */
    class MyAsyncTask extends AsyncTask<Void, Integer, Void> {
        private int total;
        private int progress;
        private ViewHolder vh;
        private double temp = 0, STEP = 0;
        private float rate;

        public MyAsyncTask(int total, int progress, ViewHolder vh) {
            // Totals under 100 are multiplied by 100, together with progress, so the bar has
            // enough integer steps. The ratio is unchanged: 50 and 20 become 5000 and 2000.
            if (total < 100) {
                total = total * 100;
                progress = progress * 100;
            }
            this.total = total;
            this.progress = progress;
            this.vh = vh;
            // The step is 1% of progress, so the animation takes about 100 ticks at any size; a
            // progress of 2000 gives a step of 20. A progress of zero falls back to a step of 1,
            // so the loop still ends.
            STEP = progress > 0 ? progress * 0.01d : 1;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Loops until temp first exceeds progress, sleeping 10 ms per tick, so a full run
            // lasts about one second. With a progress of 2000 and a step of 20, the last value
            // sent is 2020. onProgressUpdate is called directly from this background thread, so it
            // posts its own work to the UI thread.
            while (temp <= progress) {
                temp += STEP;
                this.onProgressUpdate((int) temp);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            super.onProgressUpdate(values);
            // Views may only be changed on the UI thread, and this method is reached from the
            // background thread.
            mActivity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    vh.base4_item_sbr_0.setMax(total);
                    vh.base4_item_sbr_0.setProgress(values[0]);
                    // rate is the filled fraction: 1000 of 5000 gives 0.2 and the label "20%".
                    rate = (float) values[0] / total;
                    String tip = (int) (rate * 100) + "%";
                    // When total equals progress, meaning nothing remains, every tick shows
                    // "100%".
                    if (total == progress) {
                        tip = "100%";
                    }
                    vh.base4_item_tv_3.setText(tip);
                    // The left padding is rate × (width − 3 × text size), which slides the label
                    // along with the fill. With a width of 600, a text size of 30 and a rate of
                    // 0.4, it is 204 px.
                    vh.base4_item_tv_3.setPadding(
                            (int) (vh.base4_item_tv_3.getWidth() * rate- vh.base4_item_tv_3.getTextSize() * 3f * rate),
                            vh.base4_item_tv_3.getPaddingTop(),
                            vh.base4_item_tv_3.getPaddingRight(),
                            vh.base4_item_tv_3.getPaddingBottom());
                    vh.base4_item_tv_3.invalidate();
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView is given the first visible position; other list types are
        // ignored.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
        }
    }
    
    @Override
    public int getPinnedHeaderState(int position) {
       return 0;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // Writes the raw package type code of the row at position into the header's R.id.header
        // TextView. A null or empty code leaves the previous text. position must lie within
        // packageLists.
        String text = packageLists.get(position).getPackageType();
        LogUtil.i(TAG, "header = "+ text);
        if(!TextUtils.isEmpty(text)){
            TextView textView = (TextView) header.findViewById(R.id.header);
            textView.setText(text);
        }
    }
    
    private class ViewHolder {
        LinearLayout ll_title;
        TextView title;
        ImageView base4_item_iv_0;
        TextView base4_item_tv_0;
        TextView base4_item_tv_1;
        TextView base4_item_tv_2;
        TextView base4_item_tv_3;
        TextView base4_item_tv_4;
        TextView base4_item_tv_5;
        SeekBar base4_item_sbr_0;
    }
    /**
     * A row starts a new group at position 0, or when its package type differs from the previous
     * row's. A null entry or null type counts as no new group.
     */
    private boolean needTitle(int position) {
        if (0 == position) {
            return true;
        } else if (position < 0) {
            return false;
        }
        final PackageList pl = packageLists.get(position);
        final PackageList plPrev = packageLists.get(position - 1);
        if (null != pl && null != plPrev) {
            final String tagCur = pl.getPackageType();
            final String tagPrev = plPrev.getPackageType();
            if (null != tagPrev && null != tagCur) {
                return !tagCur.equals(tagPrev);
            }
        }
        return false;
    }
    private boolean isMove(int position){
        final PackageList pl = packageLists.get(position);
        final PackageList plPrev = packageLists.get(position);
        if (null != pl && null != plPrev) {
            final String tagCur = pl.getPackageType();
            final String tagPrev = plPrev.getPackageType();
            if (null != tagCur && null != tagPrev) {
                return !tagCur.equals(tagPrev);
            }
        }
        return false;
    }
    
    
}
