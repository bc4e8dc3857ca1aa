// Stand-in for the banner-slider library's Slider view, which no registry here serves. It holds only
// what HomeLoadCallback calls: one placeholder slide per image address, showing the address.
// It downloads nothing.
package ss.com.bannerslider

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

class Slider(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    fun setImages(addresses: List<String>) {
        removeAllViews()
        for (address in addresses) {
            addView(TextView(context).apply {
                text = address
                gravity = Gravity.CENTER
                setBackgroundColor(Color.rgb(255, 224, 178))
                setTextColor(Color.BLACK)
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }
}
