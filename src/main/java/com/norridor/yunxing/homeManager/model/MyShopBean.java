/*
 * Carries shop, product and attribute details as one Serializable object, so the whole set can
 * travel as a single Intent extra. Every field is a plain value with a setter that stores what it
 * is given, with no checks or conversions. Prices are doubles, while the score stays as text.
 */
package com.norridor.yunxing.homeManager.model;

import java.io.Serializable;

/**
 * The shop and the product being bought, handed from screen to screen as "STOREINFO".
 */
public class MyShopBean implements Serializable {

    /**
     * The shop fields (id, image, name, description, address) are all text as received.
     */
    private String shopId;
    private String shopImg;
    private String shopName;
    private String shopDescription;
    private String shopAddress;
    private String productId;
    private String productImg;
    private String productName;
    /**
     * The product price is a double, separate from attributePrice; nothing here adds the two
     * together.
     */
    private double productPrice;
    /**
     * The score is kept as a String, so nothing here parses or checks it as a number.
     */
    private String productScore;
    private String productDescription;
    private int productStock;
    /**
     * The attribute fields have their own id, name and price alongside the product's.
     */
    private String attributeId;
    private String attributeName;
    private double attributePrice;
    /**
     * Both int fields default to 0 until their setter runs.
     */
    private int number;
    private int from;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopDescription() {
        return shopDescription;
    }

    public void setShopDescription(String shopDescription) {
        this.shopDescription = shopDescription;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductScore() {
        return productScore;
    }

    public void setProductScore(String productScore) {
        this.productScore = productScore;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setProductStock(int productStock) {
        this.productStock = productStock;
    }

    public String getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public double getAttributePrice() {
        return attributePrice;
    }

    public void setAttributePrice(double attributePrice) {
        this.attributePrice = attributePrice;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
