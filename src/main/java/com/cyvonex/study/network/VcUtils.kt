/*
 * Derives a numeric version code from the dotted version name, used as the vc common request
 * parameter. The first four parts are weighted by 2^24, 2^16, 2^8 and 1 and then summed. For
 * example, "1.2.3" gives 16777216 + 131072 + 768 = 16909056.
 */
package com.cyvonex.study.network

import com.cyvonex.appengine.network.kt.ext.isEmptyText
import com.cyvonex.study.utils.DeviceUtils
import kotlin.math.pow

class VcUtils {
    companion object{
        //VCv=第 4 位*2 *24+第 3 位*2 *16+第 2 位*2 *8+第 1 位
        fun getVcValue() : Long {
            var vcValue = 0L
            val vnValue = DeviceUtils.getVersionName().toString()
            if(!vnValue.isEmptyText()){
                // Parts past the fourth are ignored, an empty name gives 0, and a part that is not
                // an integer makes toInt throw NumberFormatException.
                var pendValue = vnValue.split(".")
                for (i in pendValue.indices){
                    when(i){
                        0 -> vcValue += pendValue[i].toInt()*2.toDouble().pow(24).toInt()
                        1 -> vcValue += pendValue[i].toInt()*2.toDouble().pow(16).toInt()
                        2 -> vcValue += pendValue[i].toInt()*2.toDouble().pow(8).toInt()
                        3 -> vcValue += pendValue[i].toInt()
                    }
                }
            }
            return vcValue
        }
    }
}
