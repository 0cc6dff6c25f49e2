package com.galravel.insurance.module.main.bean;

/**
 * An item of the contact-us background list (MainApi.getContactUsBackground); nothing reads its
 * fields.
 */
public class ContactUsBg {
}
