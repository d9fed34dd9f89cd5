package lib.ui.widget.recycler.divider

/*
 * 分割线的左右边距 (px)
 */
class MarginProvider(val builder: ListDividerDecoration.Builder, val left: Int, val right: Int)
