/*
 * Groups the shared parameter fields that task requests carry into a mutable holder, an inner
 * class that the forecourt and real-time helpers extend. Because BaseTaskParameters is an inner,
 * non-static class, an instance can only be made through an enclosing helper object, for example
 * helper.new BaseTaskParameters().
 */
package com.norsarel.pcr.pulse.tasks;

/**
 * The base request parameters.
 */
public class BaseRequestHelper {

    public class BaseTaskParameters {
        /**
         * Boxed fields start as null and int fields start as 0, so only the Integer fields can
         * tell an unset value from a zero.
         */
        private Integer viewPortId;
        private String storeKey;
        private int itemType;
        private String startTime;
        private String endTime;
        private Integer storeKeyInt;
        private Integer itemGroupId;
        private int actionType;
        private String dateOfBusiness;
        private Integer reportingPeriodId;

        public int getActionType() {
            return actionType;
        }

        public String getDateOfBusiness() {
            return dateOfBusiness;
        }

        public String getEndTime() {
            return endTime;
        }

        public Integer getItemGroupId() {
            return itemGroupId;
        }

        public int getItemType() {
            return itemType;
        }

        public Integer getReportingPeriodId() {
            return reportingPeriodId;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStoreKey() {
            return storeKey;
        }

        public Integer getStoreKeyInt() {
            return storeKeyInt;
        }

        public Integer getViewPortId() {
            return viewPortId;
        }

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public void setDateOfBusiness(String dateOfBusiness) {
            this.dateOfBusiness = dateOfBusiness;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setItemGroupId(Integer itemGroupId) {
            this.itemGroupId = itemGroupId;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setReportingPeriodId(Integer reportingPeriodId) {
            this.reportingPeriodId = reportingPeriodId;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        /**
         * Only the two store key setters return this for chaining; the other setters return void,
         * so a chain must end before any of them is called.
         */
        public BaseTaskParameters setStoreKey(String storeKey) {
            this.storeKey = storeKey;
            return this;
        }

        public BaseTaskParameters setStoreKeyInt(Integer storeKeyInt) {
            this.storeKeyInt = storeKeyInt;
            return this;
        }

        /**
         * Takes a primitive int that is boxed into the Integer field, so this setter can never put
         * viewPortId back to null.
         */
        public void setViewPortId(int viewPortId) {
            this.viewPortId = viewPortId;
        }
    }

}
