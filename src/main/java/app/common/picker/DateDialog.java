/*
 * A dialog with three vertical picker columns for year, month and day, shown with the bottom
 * animation style. The constructor fills the columns with years from startYear to endYear, months
 * 01 to 12 and the current month's days, then preselects today. Only after that does it register
 * itself as pick listener on the year and month columns, so that picking either one recomputes how
 * many days the day column lists. Cancel and confirm both go through onClick. onClick applies
 * SingleClickAspect's repeat-click rule using that aspect's shared record, reports the outcome to
 * listener and dismisses the dialog.
 */
package app.common.picker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.aspect.ClickThrottle;
import app.common.aspect.SingleClickAspect;
import app.ui.base.AnimStyles;
import com.calsalia.app.turbo.R;
import com.calsalia.app.turbo.ui.dialog.PickerLayoutManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;
import ui.adapter.BaseDialog;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 类 : 日期选择对话框
 */
@NBSInstrumented
public final class DateDialog extends BaseDialog.BaseDialogBuilder<DateDialog> implements PickerLayoutManager.OnPickListener {

    /**
     * Each column's picked index maps to a value: minYear + index for years, and index + 1 for
     * months and days.
     */
    public final RecyclerView yearList;
    public final RecyclerView monthList;
    public final RecyclerView dayList;

    public final DatePickerAdapter yearAdapter;
    public final DatePickerAdapter monthAdapter;
    public final DatePickerAdapter dayAdapter;
    public final PickerLayoutManager yearLayoutManager;
    public final PickerLayoutManager monthLayoutManager;
    public final PickerLayoutManager dayLayoutManager;
    public final TextView cancelView;
    public final TextView confirmView;
    public final TextView titleView;
    /**
     * May be null; onClick then only dismisses, without reporting anything.
     */
    public PickerListener listener;
    /**
     * Offset between the year column's index and the year, e.g. index 5 with minYear 2018 is 2023.
     */
    public final int minYear;

    /**
     * startYear is the first listed year and endYear the last, both inclusive; for example, 2000
     * and 2030 give 31 entries.
     */
    public DateDialog(Context context, int startYear, int endYear) {
        super(context);
        this.minYear = startYear;

        setContentView(R.layout.date_dialog);
        setAnimStyle(AnimStyles.bottomAnimStyle);

        yearList = findViewById(R.id.rv_date_year);
        monthList = findViewById(R.id.rv_date_month);
        dayList = findViewById(R.id.rv_date_day);

        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        titleView = findViewById(R.id.tv_address_title);

        yearAdapter = new DatePickerAdapter(context, null);
        monthAdapter = new DatePickerAdapter(context, null);
        dayAdapter = new DatePickerAdapter(context, null);

        // The capacity of 10 is only a starting size; the list grows to hold every year in the
        // range.
        List<String> years = new ArrayList<>(10);
        for (int i = minYear; i <= endYear; i++) {
            years.add("" + i);
        }

        List<String> months = new ArrayList<>(12);
        // Months 1 to 9 are padded to 01 to 09. Only the label changes, since month values come
        // from the index.
        for (int j = 1; j <= 12; j++) {
            if (j > 9) {
                months.add("" + j);
            } else {
                months.add("0" + j);
            }
        }

        // Sizes the first day column from the current month, e.g. 29 entries in a leap February;
        // pickCallBack resizes it once year and month are set.
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        int dayCount = cal.getActualMaximum(Calendar.DATE);
        List<String> days = new ArrayList<>(dayCount);
        for (int i = 1; i <= dayCount; i++) {
            days.add("" + i);
        }

        yearAdapter.data = years;
        yearAdapter.notifyDataSetChanged();
        monthAdapter.data = months;
        monthAdapter.notifyDataSetChanged();
        dayAdapter.data = days;
        dayAdapter.notifyDataSetChanged();

        yearLayoutManager = new PickerLayoutManager(context, RecyclerView.VERTICAL, false, 5, 0.6f, true, null);
        monthLayoutManager = new PickerLayoutManager(context, RecyclerView.VERTICAL, false, 5, 0.6f, true, null);
        dayLayoutManager = new PickerLayoutManager(context, RecyclerView.VERTICAL, false, 5, 0.6f, true, null);

        yearList.setLayoutManager(yearLayoutManager);
        monthList.setLayoutManager(monthLayoutManager);
        dayList.setLayoutManager(dayLayoutManager);

        yearList.setAdapter(yearAdapter);
        monthList.setAdapter(monthAdapter);
        dayList.setAdapter(dayAdapter);

        //默认选中当前时间
        setYear(cal.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so adding 1 gives the 1-based month that setMonth expects.
        setMonth(cal.get(Calendar.MONTH) + 1);

        // Day 1 becomes index 0. The clamp keeps the index inside the day column, e.g. the 31st
        // with a 30-entry column lands on index 29.
        int day = cal.get(Calendar.DAY_OF_MONTH) - 1;
        if (day < 0) {
            day = 0;
        } else if (day > dayAdapter.getItemCount() - 1) {
            day = dayAdapter.getItemCount() - 1;
        }
        dayList.scrollToPosition(day);
        // Called directly because no pick listener is attached yet; it rebuilds the day list for
        // the preselected year and month.
        pickCallBack(dayList, day);

        // Attached only after the initial selection. The day column gets no listener, since the
        // day changes no other column.
        yearLayoutManager.pickListener = this; //设置选中监听
        monthLayoutManager.pickListener = this; //设置选中监听

        // 设置点击事件
        cancelView.setOnClickListener(this);
        // The dialog handles clicks for both views, so both pass through the throttled onClick.
        confirmView.setOnClickListener(this);
    }

    /**
     * 根据年份和月份更新日期列表
     */
    @Override
    public void pickCallBack(RecyclerView recyclerView, int index) {
        // The column and index arguments are not used; the day count is always recomputed from the
        // year and month columns' current picks. For example, minYear 2000 with year index 24 and
        // month index 1 gives February 2024, so the day column holds 29 days.
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.set(minYear + yearLayoutManager.getPickedPosition(), monthLayoutManager.getPickedPosition(), 1);
        int dayCount = cal.getActualMaximum(Calendar.DATE);
        // When the count already matches, the list and its scroll position are left as they are.
        if (dayAdapter.getItemCount() == dayCount) {
            return;
        }
        List<String> days = new ArrayList<>(dayCount);
        for (int i = 1; i <= dayCount; i++) {
            days.add("" + i);
        }
        dayAdapter.data = days;
        dayAdapter.notifyDataSetChanged();
    }


    public DateDialog setMonth(int month) {
        // Takes a 1-based month and clamps out-of-range values to the first or last entry, e.g. 0
        // picks January and 13 picks December.
        int index = month - 1;
        if (index < 0) {
            index = 0;
        } else if (index > monthAdapter.getItemCount() - 1) {
            index = monthAdapter.getItemCount() - 1;
        }
        monthList.scrollToPosition(index);
        // Refreshes the day count for the newly chosen month.
        pickCallBack(monthList, index);
        return this;
    }


    public DateDialog setYear(int year) {
        // Years before minYear select the first entry, and years past the last listed one select
        // the last entry.
        int index = year - minYear;
        if (index < 0) {
            index = 0;
        } else if (index > yearAdapter.getItemCount() - 1) {
            index = yearAdapter.getItemCount() - 1;
        }
        yearList.scrollToPosition(index);
        pickCallBack(yearList, index);
        return this;
    }

    /**
     * 单击事件，间隔内的重复点击被忽略
     */
    @ClickThrottle()
    @Override
    public void onClick(View view) {
        try {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Builds the same kind of join point the aspect receives, so the key below follows the
            // aspect's format.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            JoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            // The annotation is found by reflection on the first click and cached in the static
            // field for later clicks.
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                annotation = DateDialog.class.getDeclaredMethod("onClick", View.class).getAnnotation(ClickThrottle.class);
                onClickAnnotation = annotation;
            }
            //获得注释字段
            ClickThrottle clickThrottle = (ClickThrottle) annotation;
            Signature signature = (MethodSignature) proceedingJoinPoint.getSignature();
            //class + method +param 拼接方法的key
            StringBuilder builder = new StringBuilder(signature.getDeclaringType().getName() + "." + signature.getName());
            builder.append("(");
            //拼接所有参数--表示哪些参数的点击行为被认为是连续重复点击
            Object[] args = proceedingJoinPoint.getArgs();
            for (int i = 0; i < args.length; i++) {
                Object param = args[i];
                if (i == 0) {
                    builder.append(param);
                } else {
                    builder.append(", ");
                    builder.append(param);
                }
            }
            String methodAnalyzeKey = builder.append(")").toString();

            long currentTime = System.currentTimeMillis();
            // Reads and writes the aspect's single record, so a click here and an advised click
            // elsewhere replace each other's key. A repeat of the same key within value()
            // milliseconds, 1000 by default, changes nothing and keeps the dialog open.
            if (currentTime - aspect.lastClickTime < clickThrottle.value() && methodAnalyzeKey.equals(aspect.lastClickKey)) {
                StringBuilder sb = new StringBuilder("SingleClick  ：");
                sb.append(String.format("%s 毫秒内发生快速点击：%s", clickThrottle.value(), methodAnalyzeKey));
            } else {
                aspect.lastClickTime = currentTime;
                aspect.lastClickKey = methodAnalyzeKey;
                // On confirm, a year index of 3 with minYear 2020 and month and day indexes of 0
                // report 2023, 1, 1.
                int id = view.getId();
                if (id == R.id.tv_confirm) {
                    if (listener != null) {
                        listener.onSelected(getDialog(), minYear + yearLayoutManager.getPickedPosition(),
                                monthLayoutManager.getPickedPosition() + 1, dayLayoutManager.getPickedPosition() + 1);
                    }
                } else if (id == R.id.tv_cancel) {
                    if (listener != null) {
                        listener.onCancel(getDialog());
                    }
                }
                // Every accepted click dismisses the dialog, whichever view it came from.
                dismiss();
            }
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            // Any throwable from the body leaves onClick unchanged, even checked ones that the
            // View.OnClickListener signature cannot declare.
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so the original throwable is thrown unchanged;
        // the RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }


    /**
     * Static description of onClick's execution, built once in the static block and passed to
     * Factory.makeJP on every click.
     */
    public static final JoinPoint.StaticPart onClickJoinPoint;
    public static Annotation onClickAnnotation;

    static {
        Factory factory = new Factory("DateDialog.java", DateDialog.class);
        // Describes a public method, modifier 1, named onClick in DateDialog that takes a View
        // named view and returns void; onClick's key takes its class and method name from this
        // signature.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "app.common.picker.DateDialog", "android.view.View", "view", "", "void"), 262);
    }
}
