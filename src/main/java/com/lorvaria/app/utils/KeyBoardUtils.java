/*
 * Helpers for the soft keyboard. They show and hide it for a view or an activity, tell whether a
 * touch fell outside an EditText, and watch layout changes to infer when the keyboard appears or
 * disappears. The show and hide helpers call InputMethodManager directly and keep no state.
 * KeyboardChangeListener registers a global layout listener on the activity's content view and
 * reports each change of the visible height to a KeyBoardListener.
 */
package com.lorvaria.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class KeyBoardUtils {
    /***
     * 加载键盘
     */
    public static void openKeybord(TextView editText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the keyboard state, so it is only used when showSoftInput
            // did not open it.
            if (!imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED))
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * 关闭键盘
     */
    public static void closeKeybord(TextView editText,Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides by window token, so editText must be attached to a window. The token belongs
            // to the whole window, not to the field.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 软键盘处理
     */
    public static void openForceKeybord(EditText mEditText,Activity act){
        InputMethodManager m = (InputMethodManager) mEditText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides first when already active, then shows, to force the keyboard to reopen for this
        // field; the hide is skipped when getCurrentFocus is null.
        if (m.isActive(mEditText) && act.getCurrentFocus() != null)
            m.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        m.showSoftInput(mEditText, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * 隐藏键盘
     */
    public static void closeKeybord(Activity act) {
        // Uses whichever view currently has focus; with no focused view or a null activity,
        // nothing is hidden.
        if (act != null && act.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 判断点击处是否需要隐藏输入框
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {

        // Returns true when v is an EditText and the touch lies outside its rectangle, so callers
        // can hide the keyboard on outside taps; a null or non-EditText view gives false. The
        // edges are exclusive. For an EditText at (100, 200) sized 300x80, the inside is 100<x<400
        // and 200<y<280, so a touch at (50, 250) returns true and one at (150, 250) returns false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            //保留点击EditText的事件
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }


    public static class KeyboardChangeListener {
        private View mChildOfContent;
        private int usableHeightPrevious;
        private FrameLayout.LayoutParams frameLayoutParams;
        private WeakReference<Activity> mActivity = null;
        private KeyBoardListener mKeyBoardListen;

        /**
         * Must be constructed after setContentView so that android.R.id.content has a first child.
         * The casts assume the content view is a FrameLayout whose child carries
         * FrameLayout.LayoutParams.
         */
        public KeyboardChangeListener(Activity activity, KeyBoardListener keyBoardListen) {
            mActivity = new WeakReference<>(activity);
            mKeyBoardListen = keyBoardListen;
            FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
            mChildOfContent = content.getChildAt(0);
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                            .OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent(keyBoardListen);
                }
            });
            frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        }

        private void possiblyResizeChildOfContent(KeyBoardListener keyBoardListen) {
            // Acts only when the visible height differs from the last pass. usableHeightPrevious
            // starts at 0, so the first layout pass always reports. A drop of more than a quarter
            // of the root height counts as shown: a root of 2000 with a visible height of 1200
            // gives 800 > 500, so true, while a visible height of 1900 gives 100, so false. The
            // value passed on is the content's layout-params height, not a measured keyboard size.
            int usableHeightNow = computeUsableHeight();
            if (usableHeightNow != usableHeightPrevious) {
                int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
                int heightDifference = usableHeightSansKeyboard - usableHeightNow;
                if (heightDifference > (usableHeightSansKeyboard / 4)) {
                    // keyboard probably just became visible
                    keyBoardListen.onKeyboardChange(true, frameLayoutParams.height);
                } else {
                    // keyboard probably just became hidden
                    keyBoardListen.onKeyboardChange(false, frameLayoutParams.height);
                }
                usableHeightPrevious = usableHeightNow;
            }
        }

        /**
         * Height of the window's visible display frame, which shrinks when the keyboard covers
         * part of the window.
         */
        private int computeUsableHeight() {
            Rect r = new Rect();
            mChildOfContent.getWindowVisibleDisplayFrame(r);
            return (r.bottom - r.top);
        }
    }

    public interface KeyBoardListener {
        /**
         * 当键盘弹出隐藏的时候会 调用此方法。
         *
         * @param isShow         是否显示
         * @param keyboardHeight 内容布局参数的高度
         */
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }


}
