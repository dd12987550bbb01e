/*
 * Room type converter that joins a string list with "%%" for storage and splits it back on the
 * same marker.
 */
package es.zenvivex.laligatvott.common.room.typeconverters

import androidx.room.TypeConverter

class StringListConverter {

  @TypeConverter
  fun toDbString(list:List<String>?):String{
    val result = StringBuilder()
    if(list != null) {
      for (i in list.indices) {
        if(i == list.size-1){
          result.append(list[i])
        }else{
          result.append(list[i] + "%%")
        }
      }
    }
    return result.toString()
  }

  @TypeConverter
  fun fromDbString(string:String?):List<String>{
    var result = ArrayList<String>()
    // Null or empty text gives an empty list, so a null list and an empty list both read back as
    // empty.
    if(string!=null && string.isNotEmpty()){
      result = ArrayList(string.split("%%"))
    }
    return result
  }
}
