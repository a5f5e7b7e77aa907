/*
 * Click listener whose default onClick ignores null views and forwards a view to onAgreementClick
 * only when isValidView accepts it.
 */
package app.util

import android.view.View

// 1. 为接口添加默认实现
interface AgreementClickListener : View.OnClickListener {
    // 2. 提供默认实现的点击事件处理
    override fun onClick(v: View?) {
        v?.let {
            if (isValidView(it)) {
                onAgreementClick(it)
            }
        }
    }

    // 3. 抽象方法，由实现类定义具体行为
    fun onAgreementClick(v: View)
}
