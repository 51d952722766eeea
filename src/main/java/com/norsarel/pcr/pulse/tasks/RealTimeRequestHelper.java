/*
 * Defines the real-time parameter types directly on BaseTaskParameters: a filtered check list, an
 * extended list that adds item group and type, and a check detail keyed by a GUID string.
 */
package com.norsarel.pcr.pulse.tasks;

public class RealTimeRequestHelper extends BaseRequestHelper {
	
	public class CheckListType extends BaseTaskParameters {

        private int mFilter;

        public int getFilter() {
            return mFilter;
        }

        public void setFilter(int filter) {
            mFilter = filter;
        }
	}
    public class ExtendedCheckListType extends CheckListType {
        private int mItemGroup;
        /**
         * mType is public, so code may write it directly as well as through setType; both reach
         * the same field.
         */
        public int mType;

        public int getItemGroup() {
            return mItemGroup;
        }

        public int getType() {
            return mType;
        }

        public void setItemGroup(int itemGroup) {
            mItemGroup = itemGroup;
        }

        public void setType(int type) {
            mType = type;
        }
	}
    public class CheckDetailType extends BaseTaskParameters {
        private String checkGuid;

        public String getCheckGuid() {
            return checkGuid;
        }

        public void setCheckGuid(String checkGuid) {
            this.checkGuid = checkGuid;
        }
	}

}
