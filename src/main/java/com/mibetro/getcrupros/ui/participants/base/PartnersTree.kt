/*
 * Turns a flat list of partner participants into a tree, then flattens it into leveled rows. The
 * constructor empties the given list: each partner becomes a level-0 child of a data-less root,
 * and the one whose provider id equals currentProviderId pulls its descendants out of the same
 * list through genBranch. toList builds a ListBuilder each time, which lowers that provider's
 * branch by one level and walks the tree in pre-order. Nodes left at level -1 are skipped.
 */
package com.mibetro.getcrupros.ui.participants.base

import android.content.Context
import com.mibetro.database.controllers.DBProviderController
import com.mibetro.domain.model.discussion.PartnerParticipant
import com.google.gson.Gson
import java.util.LinkedList
import timber.log.Timber

class PartnersTree(partners: LinkedList<PartnerParticipant>, private val currentProviderId: Int, private val context: Context) {
    private val root: Node = Node(null, -1)

    private inner class Node(val data: PartnerParticipant?, var level: Int) {
        val children: MutableList<Node>

        init {
            children = LinkedList()
        }
    }

    fun toList(): List<ParticipantsItem> {
        return ListBuilder(root, currentProviderId).list
    }

    /**
     * Moves every remaining partner whose parentProviderId equals this node's provider id under
     * the node, depth first, one level deeper. Partners matching no node in the branch stay in the
     * list.
     */
    private fun genBranch(sourceList: MutableList<PartnerParticipant>, parentNode: Node) {
        var iterator = sourceList.iterator()
        while (iterator.hasNext()) {
            val tmpPartnerParticipant = iterator.next()
            if ((parentNode.data != null) && (parentNode.data.providerInfo != null) && (tmpPartnerParticipant.parentProviderId == parentNode.data.providerInfo.id)) {
                iterator.remove()
                val tmpNode = Node(tmpPartnerParticipant, parentNode.level + 1)
                parentNode.children.add(tmpNode)
                genBranch(sourceList, tmpNode)
                // the recursive call removed items, so start over
                iterator = sourceList.iterator()
            }
        }
    }

    private inner class ListBuilder(root: Node, private val currentProviderId: Int) {
        val list: LinkedList<ParticipantsItem>
        private val providerDB: DBProviderController

        /**
         * Only the first child carrying the current provider id is lowered. For example, current
         * id 5 with A(id 5), B(parent 5) and C(parent B) gives levels 0, 1, 2, then -1, 0, 1. A is
         * hidden and B becomes a top row.
         */
        private fun decSelfBranchLevels(node: Node?) {
            if (node != null) {
                for (tmpNode in node.children) {
                    if ((tmpNode.data != null) && (tmpNode.data.providerInfo != null) && (tmpNode.data.providerInfo.id == this.currentProviderId)) {
                        decBranchLevels(tmpNode)
                        break
                    }
                }
            }
        }

        /**
         * Lowers the whole subtree, so child rows keep their depth relative to each other.
         */
        private fun decBranchLevels(node: Node) {
            node.level = node.level - 1
            for (tmpNode in node.children) {
                decBranchLevels(tmpNode)
            }
        }

        /**
         * The root (-1) and the lowered current provider are not emitted, but their children still
         * are.
         */
        private fun genList(node: Node) {
            if (node.level >= 0) {
                // -1 is passed when the node has no partner data or no provider info.
                val provider = providerDB[if (node.data != null) if (node.data.providerInfo == null) -1 else node.data.providerInfo.id else -1]
                val linked = if (node.data != null) node.data.dtLinked > 0 else false
                // Only a direct child of the current provider is editable, so in the example B is
                // editable and C is read-only.
                val readonly = if ((node.data != null)) (node.data?.parentProviderId != this.currentProviderId) else true

                val el = ParticipantsItem(null, provider, linked, readonly, node.level)

                this.list.add(el)
                // Logs each emitted item as JSON.
                Timber.e("child: %s", Gson().toJson(el))
            }
            for (tmpNode in node.children) {
                genList(tmpNode)
            }
        }

        init {
            list = LinkedList()
            providerDB = DBProviderController(this@PartnersTree.context)
            decSelfBranchLevels(root)
            genList(root)
        }
    }

    init {
        var partnerParticipantsIter = partners.iterator()
        while (partnerParticipantsIter.hasNext()) {
            val tmpPartnerParticipant = partnerParticipantsIter.next()
            partnerParticipantsIter.remove()
            val tmpNode = Node(tmpPartnerParticipant, 0)
            root.children.add(tmpNode)
            // After a branch is built, the iterator restarts, because genBranch removed items from
            // the same list. Already-handled partners were removed, so none repeat.
            if (tmpPartnerParticipant.providerInfo.id.toInt() == currentProviderId) {
                genBranch(partners, tmpNode)
                // the branch removed items, so start over
                partnerParticipantsIter = partners.iterator()
            }
        }
    }
}
