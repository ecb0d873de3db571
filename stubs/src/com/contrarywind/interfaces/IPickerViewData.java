// Stand-in for the wheel item interface of Android-PickerView (com.contrarywind.interfaces), which
// is not served: an item that implements it shows getPickerViewText(), any other its toString().
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
