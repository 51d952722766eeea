/*
 * Reads device identifiers from android.os.Build and bundles them with the SDK level into a
 * DeviceInfo, whose toString gives a one-line description for logs. DeviceInfo's fields are set
 * once in its constructor and have no setters.
 */
package com.norsarel.pcr.pulse.utils;

import android.os.Build;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class DeviceUtils
{
    public static String getDevice()
    {
        return Build.DEVICE;
    }

    public static DeviceInfo getDeviceInfo()
    {
        // SDK_INT is the API level of the platform running on the device.
        return new DeviceInfo(Build.VERSION.SDK_INT, DeviceUtils.getDevice(), DeviceUtils.getModel(), DeviceUtils.getProduct());
    }

    public static String getModel()
    {
        return Build.MODEL;
    }

    public static String getProduct()
    {
        return Build.PRODUCT;
    }

    public static class DeviceInfo
    {
        private int apiLevel;
        private String device;
        private String model;
        private String product;

        public DeviceInfo(int apiLevel, String device, String model, String product)
        {
            this.apiLevel = apiLevel;
            this.device = device;
            this.model = model;
            this.product = product;
        }

        @Override
        public String toString()
        {
            // DEFAULT_STYLE prints the class name and identity hash, followed by bracketed
            // name=value pairs. apiLevel appears last even though it is the first constructor
            // argument.
            return new ToStringBuilder(this, ToStringStyle.DEFAULT_STYLE)
                    .append("device", this.device)
                    .append("model", this.model)
                    .append("product", this.product)
                    .append("apiLevel", this.apiLevel)
                    .toString();
        }
    }
}
