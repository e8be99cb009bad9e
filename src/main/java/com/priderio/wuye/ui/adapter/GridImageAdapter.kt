package com.priderio.wuye.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.luck.picture.lib.entity.LocalMedia
import com.priderio.wuye.R

/**
 * Grid of picked images followed by an "add" cell. The add cell is shown only while fewer than
 * selectMax images are listed; tapping it calls onAddPicClickListener. Each image cell has a
 * delete mark that removes the image from the list given to setList, so the caller's list shrinks
 * with it. Cells are square, itemWidth pixels on each side.
 */
class GridImageAdapter(
    private val mContext: Context,
    private val itemWidth: Int,
    private val mOnAddPicClickListener: onAddPicClickListener
) : RecyclerView.Adapter<GridImageAdapter.ViewHolder>() {

    interface onAddPicClickListener {
        fun onAddPicClick()
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, v: View?)
    }

    private var mList: MutableList<LocalMedia> = ArrayList()
    private var mItemClickListener: OnItemClickListener? = null

    /**
     * Largest number of images; at this count the add cell disappears.
     */
    var selectMax = 9

    fun setList(list: MutableList<LocalMedia>) {
        mList = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mItemClickListener = listener
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById<ImageView>(R.id.iv_grid_image)!!
        val delete: ImageView = view.findViewById<ImageView>(R.id.iv_grid_del)!!
    }

    private fun isAddItem(position: Int) = position == mList.size

    override fun getItemCount(): Int = if (mList.size < selectMax) mList.size + 1 else mList.size

    override fun getItemViewType(position: Int): Int = if (isAddItem(position)) TYPE_ADD else TYPE_PICTURE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, parent, false)
        view.layoutParams = view.layoutParams.apply {
            width = itemWidth
            height = itemWidth
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(android.R.drawable.ic_input_add)
            holder.image.scaleType = ImageView.ScaleType.CENTER
            holder.delete.visibility = View.GONE
            holder.itemView.setOnClickListener { mOnAddPicClickListener.onAddPicClick() }
            return
        }
        val media = mList[position]
        // The compressed local file is shown when there is one, otherwise the uploaded URL.
        val path: String? = if (!media.compressPath.isNullOrEmpty()) media.compressPath else media.imageUrl
        holder.image.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(mContext).load(path).into(holder.image)
        holder.delete.visibility = View.VISIBLE
        holder.delete.setOnClickListener {
            val index = holder.adapterPosition
            if (index != RecyclerView.NO_POSITION && index < mList.size) {
                mList.removeAt(index)
                // A full grid gets its add cell back, so the whole grid is refreshed.
                notifyDataSetChanged()
            }
        }
        holder.itemView.setOnClickListener { v ->
            mItemClickListener?.onItemClick(holder.adapterPosition, v)
        }
    }

    companion object {
        private const val TYPE_ADD = 1
        private const val TYPE_PICTURE = 2
    }
}
