package com.valbevan.android.bakuatm.core;

/**
 * The Enum Url.
 */
enum Url {
	
	/** The AddWish. */
	AddWish("/posts/add"),
	LikeWish("/posts/like"),
    UnlikeWish("/posts/unlike"),
    CommentWish("/posts/comment"),
    BookWish("/posts/book");


	/** The base url. */
	static private final String baseUrl = System.getProperty("bakuatm.api.url", "http://api.example");
	
	/** The api address. */
	static private final String apiAddress = "/api";
	
	/** The api version. */
	static private final String apiVersion = "/1.0";




    /** The value. */
	String value;
	
	/**
	 * Instantiates a new url.
	 *
	 * @param value the value
	 */
	Url(String value){
		this.value = value;
	}

	@Override
	public String toString(){
		return url(value);
	}
	
	/**
	 * Url.
	 *
	 * @param value the value
	 * @return the string
	 */
	static String url(String value){
		return baseUrl + apiAddress + apiVersion + value;
	}
}
