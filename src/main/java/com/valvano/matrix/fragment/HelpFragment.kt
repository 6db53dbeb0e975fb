/*
 * Shows the help screen as a vertical list of images, with two tab buttons that switch between a
 * guide set and a quick-access set. The tabs set the isGuide flag, and the adapter reads that flag
 * for both the row count and the image in each row. When the view is created, the version stored
 * in MMKV is compared with version, and Glide's disk cache is cleared if they differ. Images are
 * never cached on disk, and the memory cache is cleared on stop.
 */
package com.valvano.matrix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.valvano.matrix.MatrixActivity
import com.valvano.matrix.R
import com.valvano.matrix.databinding.FragmentHelpBinding
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HelpFragment : Fragment() {
    private lateinit var binding: FragmentHelpBinding
    /**
     * Images for the user-guide tab, one per row, shown in array order.
     */
    val giuldSrc = arrayOf(
        R.mipmap.guide1,
        R.mipmap.guide2,
        R.mipmap.guide3,
        R.mipmap.guide4,
        R.mipmap.guide5,
        R.mipmap.guide6,
        R.mipmap.guide7,
        R.mipmap.guide8
    )

    /**
     * Quick-access images: ten entries against the guide's eight, so the row count must follow the
     * flag.
     */
    val connectSrc = arrayOf(
        R.mipmap.connect1,
        R.mipmap.connect2,
        R.mipmap.connect3,
        R.mipmap.connect4,
        R.mipmap.connect5,
        R.mipmap.connect6,
        R.mipmap.connect7,
        R.mipmap.connect8,
        R.mipmap.connect9,
        R.mipmap.connect10
    )

    /**
     * Starts true to match userGuide being marked selected in onCreateView.
     */
    var isGuide = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHelpBinding.inflate(inflater)
        val currentVersn = version
        // Defaults to 0 when nothing has been stored, so the first open with version 2 always
        // clears the cache.
        val preVersion = MMKV.defaultMMKV().getInt("help_version", 0)
        // Drop cached help images once whenever the bundled help content version changes
        if (currentVersn != preVersion) {
            GlobalScope.launch {
                // Glide only allows clearDiskCache off the main thread, so it runs in the launched
                // coroutine, and the version is written only after it finishes.
                Glide.get(requireContext()).clearDiskCache()
                MMKV.defaultMMKV().putInt("help_version", version)
            }
        }
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = MyAdapter()
        binding.back.setOnClickListener() {
            (requireActivity() as MatrixActivity).closeGuideFragment()
        }
        binding.userGuide.isSelected = true
        binding.userGuide.setOnClickListener {
            if (!isGuide) {
                isGuide = true
                // A new adapter makes the recycler rebind with the count and images for the new
                // flag; the guard skips this when the tab is already active.
                binding.recycler.adapter = MyAdapter()
                binding.userGuide.isSelected = true
                binding.quickAcces.isSelected = false
            }
        }
        binding.quickAcces.setOnClickListener {
            if (isGuide) {
                isGuide = false
                binding.recycler.adapter = MyAdapter()
                binding.userGuide.isSelected = false
                binding.quickAcces.isSelected = true
            }
        }
        return binding.root
    }

    /**
     * Raising this value forces one disk-cache clear on the next open.
     */
    val version = 2
    override fun onStop() {
        super.onStop()
        println("help fragment stop")
        // Releases the decoded images held in memory once the screen is no longer visible.
        Glide.get(requireContext()).clearMemory()
    }

    companion object {
        @JvmStatic
        fun newInstance() = HelpFragment()
    }

    inner class MyAdapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.item_guide, parent, false)
            )
        }

        override fun getItemCount(): Int {
            // For example, quick access gives 10 rows and the guide gives 8.
            return if (!isGuide) connectSrc.size else giuldSrc.size
        }

        override fun getItemViewType(position: Int): Int {
            return 0
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // The position stays in bounds because getItemCount reads the same flag.
            val sources = if (!isGuide) connectSrc[position] else giuldSrc[position]
            // With no disk cache, each image is decoded from its resource again every time it is
            // bound.
            Glide.with(requireContext()).load(sources)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.iv)
        }
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv: ImageView = itemView.findViewById(R.id.iv)
    }

}
