package com.norsarel.pcr.pulse.realtime.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * Jackson-bound detail of one check: an id, a summary of totals, a header with cashier, times and
 * table, and arrays of line items, payments and discounts, each mapped from a capitalised JSON
 * name by its field annotation. The nested classes are plain holders; the only logic is in Item,
 * whose two price setters raise a flag once a nonzero override or promotion amount is set.
 * CheckDetailInfo carries an instance under the "Check" key.
 */
public class CheckDetail {
	
	/**
	 * Primitive, so it reads 0 when the JSON has no CheckId.
	 */
	@JsonProperty ("CheckId")
	private int checkId;
	@JsonProperty ("Summary")
	private Summary summary;
	@JsonProperty ("Header")
	private Header header;
	/**
	 * The three arrays stay null, not empty, when their JSON keys are absent, so callers must
	 * check before iterating.
	 */
	@JsonProperty ("Items")
	private Item[] items;
	@JsonProperty ("Payments")
	private Payment[] payments;
	@JsonProperty ("Discounts")
	private Discount[] discounts;
	
	public int getCheckId() {
		return checkId;
	}

	public Discount[] getDiscounts() {
		return discounts;
	}

	public Header getHeader() {
		return header;
	}

	/**
	 * Returns the held array itself, so callers that change its elements change this check.
	 */
	public Item[] getItems() {
		return items;
	}

	public Payment[] getPayments() {
		return payments;
	}
	public Summary getSummary() {
		return summary;
	}

	public void setCheckId(int checkId) {
		this.checkId = checkId;
	}

	public void setDiscounts(Discount[] discounts) {
		this.discounts = discounts;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	/**
	 * Stores the caller's array as given; a null here is kept and returned by getItems.
	 */
	public void setItems(Item[] items) {
		this.items = items;
	}

	public void setPayments(Payment[] payments) {
		this.payments = payments;
	}

	public void setSummary(Summary summary) {
		this.summary = summary;
	}
	
	/**
	 * One discount line; type and level are decoded into Realtime enums, so their JSON values must
	 * be ones those enums accept.
	 */
	public static class Discount {
		@JsonProperty ("Description")
		private String description;
		@JsonProperty ("DiscountAmount")
		private double discountAmount;
		@JsonProperty ("DiscountType")
		private Realtime.DiscountType discountType;
		@JsonProperty ("DiscountLevel")
		private Realtime.DiscountLevel discountLevel;
		/**
		 * Raw status code, kept as an int and not interpreted here.
		 */
		@JsonProperty ("Status")
		private int status;
		
		public String getDescription() {
			return description;
		}
		public double getDiscountAmount() {
			return discountAmount;
		}
		public Realtime.DiscountLevel getDiscountLevel() {
			return discountLevel;
		}
		public Realtime.DiscountType getDiscountType() {
			return discountType;
		}
		public int getStatus() {
			return status;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public void setDiscountAmount(double discountAmount) {
			this.discountAmount = discountAmount;
		}
		public void setDiscountLevel(Realtime.DiscountLevel discountLevel) {
			this.discountLevel = discountLevel;
		}
		public void setDiscountType(Realtime.DiscountType discountType) {
			this.discountType = discountType;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		
	}
	
	/**
	 * Check header: OpenTime and CloseTime are kept as the strings received, while StartTime and
	 * EndTime are parsed into Date objects by Jackson.
	 */
	public static class Header {
		@JsonProperty ("CashierName")
		private String cashierName;
		@JsonProperty ("CloseTime")
		private String closeTime;
		@JsonProperty ("Closed")
		private int closed;
		/**
		 * Date-typed, unlike OpenTime and CloseTime, so a value Jackson cannot read as a date
		 * fails the whole CheckDetail parse.
		 */
		@JsonProperty ("EndTime")
		private Date endTime;
		@JsonProperty ("OpenTime")
		private String openTime;
		@JsonProperty ("StartTime")
		private Date startTime;
		@JsonProperty ("Table")
		private int table;
		@JsonProperty ("Temperature")
		private int temperature;
		@JsonProperty ("Type")
		private int type;
		@JsonProperty ("WeatherCondition")
		private int weatherCondition;
		@JsonProperty ("WeatherConditionByte")
		private int weatherConditionByte;
		
		public String getCashierName() {
			return cashierName;
		}
		public String getCloseTime() {
			return closeTime;
		}
		public int getClosed() {
			return closed;
		}
		public Date getEndTime() {
			return endTime;
		}
		public String getOpenTime() {
			return openTime;
		}
		public Date getStartTime() {
			return startTime;
		}
		public int getTable() {
			return table;
		}
		public int getTemperature() {
			return temperature;
		}
		public int getType() {
			return type;
		}
		public int getWeatherCondition() {
			return weatherCondition;
		}
		public int getWeatherConditionByte() {
			return weatherConditionByte;
		}
		public void setCashierName(String cashierName) {
			this.cashierName = cashierName;
		}
		public void setCloseTime(String closeTime) {
			this.closeTime = closeTime;
		}
		public void setClosed(int closed) {
			this.closed = closed;
		}
		public void setEndTime(Date endTime) {
			this.endTime = endTime;
		}
		public void setOpenTime(String openTime) {
			this.openTime = openTime;
		}
		public void setStartTime(Date startTime) {
			this.startTime = startTime;
		}
		public void setTable(int table) {
			this.table = table;
		}
		public void setTemperature(int temperature) {
			this.temperature = temperature;
		}
		public void setType(int type) {
			this.type = type;
		}
		public void setWeatherCondition(int weatherCondition) {
			this.weatherCondition = weatherCondition;
		}
		public void setWeatherConditionByte(int weatherConditionByte) {
			this.weatherConditionByte = weatherConditionByte;
		}
	}
	
	/**
	 * One line item, with every amount a double taken straight from the JSON.
	 */
	public static class Item {
		@JsonProperty ("Discount")
		private double discount;
		@JsonProperty ("ExtendedPrice")
		private double extendedPrice;
		@JsonProperty ("Fee")
		private double fee;
		@JsonProperty ("Name")
		private String name;
		@JsonProperty ("PriceOverrideAmount")
		private double priceOverrideAmount;
		@JsonProperty ("PriceOverrideReason")
		private String priceOverrideReason;
		@JsonProperty ("PricePromotionAmount")
		private double pricePromotionAmount;
		@JsonProperty ("PromotionID")
		private String promotionID;
		@JsonProperty ("Quantity")
		private double quatity;
		@JsonProperty ("Type")
		private int type;
		/**
		 * Public and outside the JSON mapping annotations; it starts false and only the two price
		 * setters below turn it on.
		 */
		public boolean isPriceOverrideOrPromotion = false;
		
		public double getDiscount() {
			return discount;
		}
		public double getExtendedPrice() {
			return extendedPrice;
		}
		public double getFee() {
			return fee;
		}
		public String getName() {
			return name;
		}
		public double getPriceOverrideAmount() {
			return priceOverrideAmount;
		}
		public String getPriceOverrideReason() {
			return priceOverrideReason;
		}
		public double getPricePromotionAmount() {
			return pricePromotionAmount;
		}
		public String getPromotionID() {
			return promotionID;
		}
		/**
		 * Getter and setter keep the quatity spelling; the JSON name stays Quantity because of the
		 * field annotation.
		 */
		public double getQuatity() {
			return quatity;
		}
		public int getType() {
			return type;
		}
		public void setDiscount(double discount) {
			this.discount = discount;
		}
		public void setExtendedPrice(double extendedPrice) {
			this.extendedPrice = extendedPrice;
		}
		public void setFee(double fee) {
			this.fee = fee;
		}
		public void setName(String name) {
			this.name = name;
		}
		/**
		 * Sticky flag: any nonzero amount sets isPriceOverrideOrPromotion, but a later zero never
		 * clears it; for example 1.5 then 0 leaves the flag true while the amount reads 0.
		 */
		public void setPriceOverrideAmount(double priceOverrideAmount) {
			if( priceOverrideAmount != 0) {
				isPriceOverrideOrPromotion = true;
			}
			this.priceOverrideAmount = priceOverrideAmount;
		}
		public void setPriceOverrideReason(String priceOverrideReason) {
			this.priceOverrideReason = priceOverrideReason;
		}
		/**
		 * Same sticky rule as the override setter, so the flag means at least one of the two
		 * amounts was set nonzero through a setter at some point.
		 */
		public void setPricePromotionAmount(double pricePromotionAmount) {
			if( pricePromotionAmount != 0) {
				isPriceOverrideOrPromotion = true;
			}
			this.pricePromotionAmount = pricePromotionAmount;
		}
		public void setPromotionID(String promotionID) {
			this.promotionID = promotionID;
		}
		public void setQuatity(double quatity) {
			this.quatity = quatity;
		}
		public void setType(int type) {
			this.type = type;
		}
	}
	
	/**
	 * One tender line; the boolean fields drop the Is prefix so they pair with the
	 * isApprovedOffline and isChange getters, while the annotations keep the JSON names
	 * IsApprovedOffline and IsChange.
	 */
	public static class Payment {
		@JsonProperty ("IsApprovedOffline")
		private boolean approvedOffline;
		@JsonProperty ("IsChange")
		private boolean change;
		@JsonProperty ("Description")
		private String description;
		/**
		 * PaymentAmount and TipAmount are separate doubles; nothing here folds the tip into the
		 * payment.
		 */
		@JsonProperty ("PaymentAmount")
		private double paymentAmount;
		@JsonProperty ("Status")
		private int status;
		/**
		 * Decoded into the Realtime.TenderType enum, so the JSON value must be one that enum
		 * accepts.
		 */
		@JsonProperty ("TenderType")
		private Realtime.TenderType tenderType;
		@JsonProperty ("TipAmount")
		private double tipAmount;
		
		public String getDescription() {
			return description;
		}
		public double getPaymentAmount() {
			return paymentAmount;
		}
		public int getStatus() {
			return status;
		}
		public Realtime.TenderType getTenderType() {
			return tenderType;
		}
		public double getTipAmount() {
			return tipAmount;
		}
		public boolean isApprovedOffline() {
			return approvedOffline;
		}
		public boolean isChange() {
			return change;
		}
		public void setApprovedOffline(boolean approvedOffline) {
			this.approvedOffline = approvedOffline;
		}
		public void setChange(boolean change) {
			this.change = change;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public void setPaymentAmount(double paymentAmount) {
			this.paymentAmount = paymentAmount;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public void setTenderType(Realtime.TenderType tenderType) {
			this.tenderType = tenderType;
		}
		public void setTipAmount(double tipAmount) {
			this.tipAmount = tipAmount;
		}
	}
	
	/**
	 * Check-level money figures held as double; nothing here checks that SubTotal, Tax and Tip add
	 * up to Total.
	 */
	public static class Summary {
		@JsonProperty ("SubTotal")
		private double subTotal;
		@JsonProperty ("Tax")
		private double tax;
		@JsonProperty ("Tip")
		private double tip;
		@JsonProperty ("Total")
		private double total;
		
		public double getSubTotal() {
			return subTotal;
		}
		public double getTax() {
			return tax;
		}
		public double getTip() {
			return tip;
		}
		public double getTotal() {
			return total;
		}
		public void setSubTotal(double subTotal) {
			this.subTotal = subTotal;
		}
		public void setTax(double tax) {
			this.tax = tax;
		}
		public void setTip(double tip) {
			this.tip = tip;
		}
		public void setTotal(double total) {
			this.total = total;
		}
	}
}
