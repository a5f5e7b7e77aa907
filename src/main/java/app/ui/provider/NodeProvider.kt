/*
 * Narrows the provider's adapter to BaseNodeAdapter, giving null when no adapter is attached or it
 * is another type.
 */
package app.ui.provider

import com.chad.library.adapter.base.entity.node.BaseNode as NodeItem
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider

abstract class NodeProvider : BaseItemProvider<NodeItem>() {

    override fun getAdapter(): BaseNodeAdapter? {
        return super.getAdapter() as? BaseNodeAdapter
    }

}
