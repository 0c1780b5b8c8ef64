/*
 * Chooses the startup locale from a comma-separated supported list and a default name, matched
 * against the JVM's available locales by their toString form, and hands the choice to
 * LocaleManager through set. Each accepted locale is wrapped in a RappedLocale and kept in a
 * static map that supported() iterates. When neither the default nor the list yields a locale, the
 * JVM default is tried as language_country_variant, then language_country, then language, before
 * falling back to English or the raw JVM default. current() stays null until initialize runs.
 */
package vic.jtop.resource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import vic.jplan.resource.LocaleManager;

public class LocaleHandler {
	private static Object currentLocale = null;
	private static boolean isValidSupportedLangs = false;
	private static HashMap validSupportedLangs = new HashMap();

	private LocaleHandler() {
	}

	public static void initialize(String defaultLang, String supportedLangs) {
		boolean isValidDefaultLang = (defaultLang != null && defaultLang.length() > 0);
		// A non-empty list is what isSelectable later reports, even if none of its entries proved
		// valid.
		isValidSupportedLangs = (supportedLangs != null && supportedLangs.length() > 0);
		HashMap availableLocales = new HashMap();
		{
			Locale[] available = Locale.getAvailableLocales();
			for (int i = 0; i < available.length; i++) {
				availableLocales.put(available[i].toString(), available[i]);
			}
		}
		Object usedLocale = null;
		if (isValidSupportedLangs) {
			{
				// Entries are not trimmed, so "en, ja" rejects " ja"; names must match
				// Locale.toString exactly, such as "ja_JP".
				String[] specified = supportedLangs.split(",");
				for (int i = 0; i < specified.length; i++) {
					String lang = specified[i];
					if (availableLocales.containsKey(lang)) {
						validSupportedLangs.put(lang,
								new RappedLocale((Locale) availableLocales.get(lang)));
					} else {
						System.out.println("LocaleHandler: Invalid supported locale:" + lang);
					}
				}
			}
			if (isValidDefaultLang) {
				if (validSupportedLangs.containsKey(defaultLang)) {
					usedLocale = validSupportedLangs.get(defaultLang);
				} else {
					String l = defaultLang;
					// A default outside the supported list is still added to it when the JVM knows
					// that locale.
					if (availableLocales.containsKey(l)) {
						validSupportedLangs.put(l, new RappedLocale((Locale) availableLocales.get(l)));
						usedLocale = validSupportedLangs.get(l);
					} else {
						System.out.println("LocaleHandler: Invalid default locale:" + l);
					}
				}
			} else {
				System.out.println("LocaleHandler: Default locale does not set.");
			}
		} else {
			if (isValidDefaultLang) {
				String l = defaultLang;
				if (availableLocales.containsKey(l)) {
					validSupportedLangs.put(l, new RappedLocale((Locale) availableLocales.get(l)));
					usedLocale = validSupportedLangs.get(l);
				} else {
					System.out.println("LocaleHandler: Invalid default locale:" + l);
				}
			} else {
				System.out.println("LocaleHandler: Default locale does not set.");
			}
		}
		// Example: JVM default ja_JP, supported "ja,en" and no default: the variant step is
		// skipped, ja_JP misses, then ja is picked.
		if (usedLocale == null) {
			Locale vmDefault = Locale.getDefault();
			String language = vmDefault.getLanguage();
			if (language != null && language.length() > 0) {
				String country = vmDefault.getCountry();
				if (country != null && country.length() > 0) {
					String variant = vmDefault.getVariant();
					if (variant != null && variant.length() > 0) {
						String vm = language + "_" + country + "_" + variant;
						if (validSupportedLangs.containsKey(vm)) {
							usedLocale = validSupportedLangs.get(vm);
							System.out.println("LocaleHandler: Use VM default locale:" + vm);
						}
					}
					if (usedLocale == null) {
						String vm = language + "_" + country;
						if (validSupportedLangs.containsKey(vm)) {
							usedLocale = validSupportedLangs.get(vm);
							System.out.println("LocaleHandler: Use VM default locale:" + vm);
						}
					}
				}
				if (usedLocale == null) {
					String vm = language;
					if (validSupportedLangs.containsKey(vm)) {
						usedLocale = validSupportedLangs.get(vm);
						System.out.println("LocaleHandler: Use VM default locale:" + vm);
					}
				}
			}
			if (usedLocale == null) {
				// English is forced when the caller configured anything; with nothing configured,
				// the JVM default itself is used and added.
				if (isValidSupportedLangs || isValidDefaultLang) {
					String en = Locale.ENGLISH.toString();
					System.out.println("LocaleHandler: Use alternative locale:" + en);
					if (validSupportedLangs.containsKey(en)) {
						usedLocale = validSupportedLangs.get(en);
					} else {
						usedLocale = new RappedLocale(Locale.ENGLISH);
						validSupportedLangs.put(en, usedLocale);
					}
				} else {
					String vm = vmDefault.toString();
					System.out.println("LocaleHandler: Use system locale:" + vm);
					usedLocale = new RappedLocale(vmDefault);
					validSupportedLangs.put(vm, usedLocale);
				}
			}
		}
		System.out.println("LocaleHandler: Starting with default locale:"
				+ ((RappedLocale) usedLocale).getLocaleString());
		set(usedLocale);
	}

	public static void set(Object locale) {
		// Values other than RappedLocale, including null, are ignored and leave the current locale
		// unchanged.
		if (locale instanceof RappedLocale) {
			RappedLocale usedLocale = (RappedLocale) locale;
			LocaleManager.set(usedLocale.getLocale());
			currentLocale = locale;
		}
	}

	public static Object current() {
		return currentLocale;
	}

	/**
	 * Iteration order follows the HashMap, not the order of the configured list.
	 */
	public static Iterator supported() {
		return validSupportedLangs.values().iterator();
	}

	public static boolean isSelectable() {
		return isValidSupportedLangs;
	}
}
