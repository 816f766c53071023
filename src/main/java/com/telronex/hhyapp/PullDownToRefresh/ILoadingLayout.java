package com.telronex.hhyapp.PullDownToRefresh;

/**
 * Contract for a loading view. setState receives each refresh state change, onPull gets a 0.0–1.0
 * drag ratio, and getContentSize gives its height or width along the pull direction.
 */
public interface ILoadingLayout {

    /**
     * 添加刷新状态的强枚举类型。
     */
    public enum State {

        /**
         * 默认状态
         */
        NONE,

        /**
         * 此状态允许setState中的setVisibility()完成，以避免在初始化视图时一些颤抖
         */
        RESET,

        /**
         * 下拉刷新的状态.
         */
        PULL_TO_REFRESH,

        /**
         * 放手刷新的状态.
         */
        RELEASE_TO_REFRESH,

        /**
         * 刷新状态.
         */
        REFRESHING,

        /**
         * 不再在这个状态使用刷新
         *
         * @see #RESET
         * @see #REFRESHING
         */
        @Deprecated
        LOADING,

        /**
         * 无更多数据状态.
         */
        NO_MORE_DATA
    }
    /**
     * 根据拖动的距离动态调整箭头和提示的状态。
     *
     * @param scaleOfLayout 0.0 - 1.0，拖动的距离与总高度的比例。
     */
    public void onPull(float scaleOfLayout);

    /**
     * 获得此加载的布局的高度或宽度，取决于这种拉布局的方向。
     */
    public int getContentSize();

    /**
     * 这个方法被称为切换的状态(根据拉刷新的状态)
     *
     * 从状态的改变。ILoadingLayout应该处理这些事件。
     *
     * @see State
     */
    public void setState(State state);

    /**
     * 得到这个加载布局的当前状态。
     *
     */
    public State getState();

}
