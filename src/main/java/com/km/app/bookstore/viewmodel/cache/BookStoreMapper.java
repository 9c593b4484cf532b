/*
 * Flattens a book-store page response into the ordered row list a recycler view renders, running
 * as an RxJava Function on whatever thread the stream uses. buildEntities lays out rows in a fixed
 * order: one banner row, one navigation row, then each valid section's header and book rows, and
 * finally a tail of high-score books plus a footer row. Sections of type 8 and 9 are diverted into
 * the response's boy and girl high-score lists, and only the list matching the mapper's gender is
 * spliced into the tail. The flowIndex and rankIndex counters live on the instance, so reusing one
 * mapper keeps cycling palette colours across sections and across responses instead of restarting
 * at the first colour.
 */
package com.km.app.bookstore.viewmodel.cache;

import android.graphics.Color;

import io.reactivex.functions.Function;

import com.km.app.bookstore.errors.BookStoreConstants.ClassifyConstants;
import com.km.app.bookstore.model.entity.BookStoreBannerEntity;
import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.app.bookstore.model.entity.BookStoreMapEntity;
import com.km.app.bookstore.model.entity.BookStoreNavigationEntity;
import com.km.app.bookstore.model.entity.BookStoreResponse;
import com.km.app.bookstore.model.entity.BookStoreSectionEntity;
import com.km.format.TextHelper;
import com.km.widget.render.KMRecyclerViewConfig;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.user.model.UserModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class BookStoreMapper implements Function<BookStoreResponse, BookStoreResponse> {

    /**
     * Position in the solid and text palettes for the next flow-category chip; bumped once per
     * chip kept in a type 7 section and never reset, so chips on later sections or later responses
     * continue the cycle.
     */
    private int flowIndex = 0;
    /**
     * Position in the card and tint palettes for the next featured book of a type 6 section;
     * incremented once per such section and never reset.
     */
    private int rankIndex = 0;
    /**
     * Picks which book of a type 6 section is featured.
     */
    Random random;
    /**
     * Chooses between the boy and girl high-score lists in the tail: "1" picks the boy list, and
     * any other value, null included, picks the girl list.
     */
    private String gender;

    /**
     * The four palettes are filled once in the constructor and only read afterwards; the getters
     * index them with a modulo, so any non-negative index maps to a valid entry.
     */
    private List<Integer> solidColors;
    private List<Integer> textColors;
    private List<Integer> tintColors;
    private List<Integer> cardColors;

    /**
     * Palettes are built before anything else so the colour getters never see null lists; the
     * gender comes from the user model at construction and stays fixed unless setGender is called.
     */
    public BookStoreMapper() {
        initColorPalettes();
        random = new Random();
        setGender(UserModel.getGender());
    }

    /**
     * Takes effect on the next mapping; rows already produced are not changed.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    @Override
    public BookStoreResponse apply(BookStoreResponse response) throws Exception {
        return mapResponse(response);
    }

    /**
     * A null response, or one whose data is null, yields null instead of a mapped response, so
     * downstream code must handle that; otherwise the same response object is filled in and
     * returned. The thread name is logged to show where mapping runs.
     */
    public BookStoreResponse mapResponse(BookStoreResponse bookStoreResponse) throws Exception {
        Logger.log("BookStore mapping", Thread.currentThread().getName());
        return bookStoreResponse == null || bookStoreResponse.data == null ? null : buildEntities(bookStoreResponse);
    }

    /**
     * Mutates and returns the given response; mappedEntities is replaced by a fresh list on each
     * call, so mapping the same response twice does not duplicate rows.
     */
    public BookStoreResponse buildEntities(BookStoreResponse bookStoreResponse) {
        bookStoreResponse.mappedEntities = new ArrayList<>();
        addBanners(bookStoreResponse, bookStoreResponse.mappedEntities);
        addNavigations(bookStoreResponse, bookStoreResponse.mappedEntities);
        mapSections(bookStoreResponse, bookStoreResponse.mappedEntities);
        // Must run last: it takes the current row count as the start of the high-score tail and
        // reads the boy and girl lists that mapSections has just filled.
        appendHighScoreEntity(bookStoreResponse);
        return bookStoreResponse;
    }

    /**
     * Adds nothing when no rows were produced, so an empty page gets no footer.
     * highScoreStartPosition records where the tail begins; for example, with a banner row, a
     * navigation row and three section rows it is 5, and with 10 boy books and total_page_boy "2"
     * the books fill positions 5 to 14 and the footer sits at 15 with subtype 0.
     */
    private void appendHighScoreEntity(BookStoreResponse bookStoreResponse) {
        if (bookStoreResponse.mappedEntities.size() >= 1) {
            bookStoreResponse.highScoreStartPosition = bookStoreResponse.mappedEntities.size();
            BookStoreMapEntity loadMoreEntity = new BookStoreMapEntity();
            loadMoreEntity.itemType = 105;
            // Only page id "1" gets high-score books; every other id gets just the footer with
            // subtype 3, preceded on id "4" by a classify row.
            if ("1".equals(bookStoreResponse.data.id)) {
                if ("1".equals(gender)) {
                    if (bookStoreResponse.boyHighScore != null && bookStoreResponse.boyHighScore.size() > 0) {
                        bookStoreResponse.mappedEntities.addAll(bookStoreResponse.boyHighScore);
                        // Subtype 3 is used when the server reports a single page or when the
                        // chosen list is empty or null; subtype 0 is used only when books were
                        // added and total_page is anything other than "1", null included.
                        if ("1".equals(bookStoreResponse.data.total_page_boy)) {
                            loadMoreEntity.itemSubType = 3;
                            bookStoreResponse.mappedEntities.add(loadMoreEntity);
                        } else {
                            loadMoreEntity.itemSubType = 0;
                            bookStoreResponse.mappedEntities.add(loadMoreEntity);
                        }
                    } else {
                        loadMoreEntity.itemSubType = 3;
                        bookStoreResponse.mappedEntities.add(loadMoreEntity);
                    }
                } else {
                    if (bookStoreResponse.girlHighScore != null && bookStoreResponse.girlHighScore.size() > 0) {
                        bookStoreResponse.mappedEntities.addAll(bookStoreResponse.girlHighScore);
                        if ("1".equals(bookStoreResponse.data.total_page_girl)) {
                            loadMoreEntity.itemSubType = 3;
                            bookStoreResponse.mappedEntities.add(loadMoreEntity);
                        } else {
                            loadMoreEntity.itemSubType = 0;
                            bookStoreResponse.mappedEntities.add(loadMoreEntity);
                        }
                    } else {
                        loadMoreEntity.itemSubType = 3;
                        bookStoreResponse.mappedEntities.add(loadMoreEntity);
                    }
                }
            } else {
                // The type 103 row carries no book data from the server: its book is created here
                // with a fixed jump URL and drawable.
                if ("4".equals(bookStoreResponse.data.id)) {
                    BookStoreMapEntity moreClassify = new BookStoreMapEntity();
                    moreClassify.itemType = 103;
                    moreClassify.book = new BookStoreBookEntity();
                    moreClassify.book.jump_url = ClassifyConstants.classifyUrl;
                    moreClassify.book.orderResId = R.drawable.book_img_classify_banner;
                    bookStoreResponse.mappedEntities.add(moreClassify);
                }
                loadMoreEntity.itemSubType = 3;
                bookStoreResponse.mappedEntities.add(loadMoreEntity);
            }
        }
    }

    /**
     * Sections are handled in server order and invalid ones are skipped outright. Every type other
     * than 8 and 9 adds its header row, absent for type 1, followed by its book rows; an unknown
     * type therefore adds only a header.
     */
    private void mapSections(BookStoreResponse response, ArrayList<BookStoreMapEntity> mappedEntities) {
        List<BookStoreSectionEntity> bookStoreSections = response.data.sections;
        if (bookStoreSections != null && bookStoreSections.size() > 0) {
            boolean girlOrBoy = false;
            for (BookStoreSectionEntity bookStoreSection : bookStoreSections) {
                if (!isValidSection(bookStoreSection)) {
                    continue;
                }
                if ("8".equals(bookStoreSection.section_header.section_type) || "9".equals(bookStoreSection.section_header.section_type)) {
                    if ("8".equals(bookStoreSection.section_header.section_type)) {
                        BookStoreMapEntity sectionHeader = createSectionHeaderEntity(bookStoreSection);
                        // girlOrBoy makes the boy and girl sections share one header row: the
                        // first valid 8 or 9 section supplies it and later ones are left without
                        // one. For example, sections in the order 8, 9 give one header, taken from
                        // the type 8 section.
                        if (sectionHeader != null && !girlOrBoy) {
                            mappedEntities.add(sectionHeader);
                            girlOrBoy = true;
                        }
                        // The list is replaced rather than appended to, so if the page has several
                        // type 8 sections only the last one's books survive; the same holds for
                        // type 9 below.
                        response.boyHighScore = new ArrayList<>();
                        response.boyHeaderEntity = bookStoreSection.section_header;
                        ArrayList<BookStoreMapEntity> sectionBookStoreItems = mapSectionBooks(bookStoreSection, response.data.id);
                        if (sectionBookStoreItems.size() > 0) {
                            response.boyHighScore.addAll(sectionBookStoreItems);
                        }
                    } else {
                        BookStoreMapEntity sectionHeader = createSectionHeaderEntity(bookStoreSection);
                        if (sectionHeader != null && !girlOrBoy) {
                            mappedEntities.add(sectionHeader);
                            girlOrBoy = true;
                        }
                        response.girlHighScore = new ArrayList<>();
                        response.girlHeaderEntity = bookStoreSection.section_header;
                        ArrayList<BookStoreMapEntity> sectionBookStoreItems = mapSectionBooks(bookStoreSection, response.data.id);
                        if (sectionBookStoreItems.size() > 0) {
                            response.girlHighScore.addAll(sectionBookStoreItems);
                        }
                    }
                } else {
                    BookStoreMapEntity sectionHeader = createSectionHeaderEntity(bookStoreSection);
                    if (sectionHeader != null) {
                        mappedEntities.add(sectionHeader);
                    }
                    ArrayList<BookStoreMapEntity> sectionBookStoreItems = mapSectionBooks(bookStoreSection, response.data.id);
                    if (sectionBookStoreItems.size() > 0) {
                        mappedEntities.addAll(sectionBookStoreItems);
                    }
                }
            }
        }
    }

    /**
     * All banners go into one row, and each banner is stamped with both page-level statistical
     * codes so they can be read per banner. Nothing is added when the list is null or empty.
     */
    private void addBanners(BookStoreResponse response, ArrayList<BookStoreMapEntity> mappedEntities) {
        if (response.data.banners != null && response.data.banners.size() > 0) {
            BookStoreMapEntity bannerEntity = new BookStoreMapEntity();
            bannerEntity.banners = response.data.banners;
            if (bannerEntity.banners != null) {
                for (BookStoreBannerEntity bannerEntity2 : bannerEntity.banners) {
                    bannerEntity2.bannersStatisticalCode = response.data.banners_statistical_code;
                    bannerEntity2.bannersStatisticalCodeNew = response.data.banners_stat_code;
                }
            }
            // The banner row type depends on the page id: "3" gives 107, "2" gives 106, "4" gives
            // 108, and any other id, null included, gives 109.
            if ("3".equals(response.data.id)) {
                bannerEntity.itemType = 107;
            } else if ("2".equals(response.data.id)) {
                bannerEntity.itemType = 106;
            } else if ("4".equals(response.data.id)) {
                bannerEntity.itemType = 108;
            } else {
                bannerEntity.itemType = 109;
            }
            mappedEntities.add(bannerEntity);
        }
    }

    /**
     * All navigations share one row, which also copies both page-level statistical codes onto each
     * item. The row is type 102 unless navigations_type is "1", in which case it becomes type 101
     * and each item also gets a subtitle colour and a fallback image chosen by its position.
     */
    private void addNavigations(BookStoreResponse response, ArrayList<BookStoreMapEntity> mappedEntities) {
        if (response.data.navigations != null && response.data.navigations.size() > 0) {
            BookStoreMapEntity navigationEntity = new BookStoreMapEntity();
            navigationEntity.navigations = response.data.navigations;
            for (BookStoreNavigationEntity navigationEntity2 : navigationEntity.navigations) {
                navigationEntity2.moduleStatisticCode = response.data.navigations_statistical_code;
                navigationEntity2.moduleStatisticCodeNew = response.data.navigations_stat_code;
            }
            navigationEntity.itemType = 102;
            if ("1".equals(response.data.navigations_type)) {
                navigationEntity.itemType = 101;
                int navSize = response.data.navigations.size();
                for (int i = 0; i < navSize; i++) {
                    // Page id "3" uses the girl set of fallback images and colours; every other id
                    // uses the boy set.
                    if ("3".equals(response.data.id)) {
                        switch (i) {
                            case 0:
                                response.data.navigations.get(i).subTitleColor = Color.parseColor("#6D7495");
                                response.data.navigations.get(i).failureImageRes = R.drawable.book_girl_classify;
                                break;
                            case 1:
                                response.data.navigations.get(i).subTitleColor = Color.parseColor("#8E6161");
                                response.data.navigations.get(i).failureImageRes = R.drawable.book_girl_rank;
                                break;
                            case 2:
                                response.data.navigations.get(i).subTitleColor = Color.parseColor("#92826E");
                                response.data.navigations.get(i).failureImageRes = R.drawable.book_girl_end;
                                break;
                            case 3:
                                response.data.navigations.get(i).subTitleColor = Color.parseColor("#92826E");
                                response.data.navigations.get(i).failureImageRes = R.drawable.book_girl_new;
                                break;
                            // Positions beyond 3 all share the last image and colour; for example,
                            // with six items, positions 4 and 5 both get the exclusive image.
                            default:
                                response.data.navigations.get(i).subTitleColor = Color.parseColor("#92826E");
                                response.data.navigations.get(i).failureImageRes = R.drawable.book_girl_exclusive;
                                break;
                        }
                    } else {
                        switch (i) {
                            case 0:
                                response.data.navigations.get(i).subTitleColor = Color.parseColor("#4D6372");
                                response.data.navigations.get(i).failureImageRes = R.drawable.book_boy_classify;
                                break;
                            case 1:
                                response.data.navigations.get(i).subTitleColor = Color.parseColor("#4C5569");
                                response.data.navigations.get(i).failureImageRes = R.drawable.book_boy_rank;
                                break;
                            case 2:
                                response.data.navigations.get(i).subTitleColor = Color.parseColor("#8E7C65");
                                response.data.navigations.get(i).failureImageRes = R.drawable.book_boy_end;
                                break;
                            case 3:
                                response.data.navigations.get(i).subTitleColor = Color.parseColor("#8E7C65");
                                response.data.navigations.get(i).failureImageRes = R.drawable.book_boy_new;
                                break;
                            default:
                                response.data.navigations.get(i).subTitleColor = Color.parseColor("#8E7C65");
                                response.data.navigations.get(i).failureImageRes = R.drawable.book_boy_exclusive;
                                break;
                        }
                    }
                }
            }
            mappedEntities.add(navigationEntity);
        }
    }

    /**
     * Guarantees at least one book and a non-empty section type, which mapSectionBooks relies on
     * for random.nextInt and for reading the first book. A null section itself is not checked.
     */
    public boolean isValidSection(BookStoreSectionEntity section) {
        return section.section_header != null && TextHelper.hasText(section.section_header.section_type) && section.books != null && section.books.size() > 0;
    }

    /**
     * Returns null for type 1 sections, which get no header row; every other type gets a type 104
     * row pointing at the section's own header.
     */
    public BookStoreMapEntity createSectionHeaderEntity(BookStoreSectionEntity sectionEntity) {
        BookStoreMapEntity headerEntity = null;
        if (!"1".equals(sectionEntity.section_header.section_type)) {
            headerEntity = new BookStoreMapEntity();
            headerEntity.sectionHeader = sectionEntity.section_header;
            headerEntity.itemType = 104;
        }
        return headerEntity;
    }

    /**
     * Builds the rows for one section according to its section_type; an unknown type yields an
     * empty list. rankType is the page id and only affects type 6 colours. Several branches write
     * orderResId or a cleaned intro back onto the section's own book objects, so those changes are
     * visible wherever the same books are referenced. Callers must pass a section that passes
     * isValidSection.
     */
    public ArrayList<BookStoreMapEntity> mapSectionBooks(BookStoreSectionEntity section, String rankType) {
        ArrayList<BookStoreMapEntity> entities = new ArrayList<>();
        int length = section.books.size();
        // A type 1 section becomes a single row holding the whole book list, not a row per book.
        if ("1".equals(section.section_header.section_type)) {
            BookStoreMapEntity bannerEntity = new BookStoreMapEntity();
            bannerEntity.books = section.books;
            bannerEntity.sectionHeader = section.section_header;
            bannerEntity.itemType = 1;
            entities.add(bannerEntity);
        } else if ("2".equals(section.section_header.section_type)) {
            // Books are paired into type 2 rows. The first three books by position get the "three"
            // tag background and the rest get the "six" one, each in a low-device variant when the
            // device is flagged as low. With five books the rows are [0,1], [2,3], [4]; books 0 to
            // 2 get the first tag, and books 3 and 4 get the second.
            for (int index = 0; index < length; index += 2) {
                BookStoreMapEntity bookGroupEntity = new BookStoreMapEntity();
                bookGroupEntity.itemType = 2;
                bookGroupEntity.sectionHeader = section.section_header;
                bookGroupEntity.books = new ArrayList<>();
                if (index < 3) {
                    section.books.get(index).orderResId = KMRecyclerViewConfig.isLowDevice ? R.drawable.book_tag_nub_three_low_device_bg : R.drawable.book_tag_nub_three_bg;

                } else {
                    section.books.get(index).orderResId = KMRecyclerViewConfig.isLowDevice ? R.drawable.book_tag_nub_six_low_device_bg : R.drawable.book_tag_nub_six_bg;
                }
                bookGroupEntity.books.add(section.books.get(index));

                if (index + 1 < length) {
                    if (index + 1 < 3) {
                        section.books.get(index + 1).orderResId = KMRecyclerViewConfig.isLowDevice ? R.drawable.book_tag_nub_three_low_device_bg : R.drawable.book_tag_nub_three_bg;
                    } else {
                        section.books.get(index + 1).orderResId = KMRecyclerViewConfig.isLowDevice ? R.drawable.book_tag_nub_six_low_device_bg : R.drawable.book_tag_nub_six_bg;
                    }

                    bookGroupEntity.books.add(section.books.get(index + 1));
                }
                entities.add(bookGroupEntity);
            }
        } else if ("3".equals(section.section_header.section_type)) {
            // One type 3 row per book, with its intro cleaned; ptags, a comma-separated string, is
            // split into a list, or left null when missing or empty.
            for (int index = 0; index < length; index++) {
                BookStoreMapEntity recommendEntity = new BookStoreMapEntity();
                recommendEntity.itemType = 3;
                recommendEntity.sectionHeader = section.section_header;
                recommendEntity.book = section.books.get(index);
                if (recommendEntity.book != null) {
                    recommendEntity.book.intro = TextHelper.cleanText(recommendEntity.book.intro);
                }

                if (recommendEntity.book != null && TextHelper.hasText(recommendEntity.book.ptags)) {
                    // Arrays.asList returns a fixed-size list, so the row's tags cannot be added
                    // to or removed from later.
                    recommendEntity.ptags = Arrays.asList(recommendEntity.book.ptags.split(","));
                } else {
                    recommendEntity.ptags = null;
                }
                entities.add(recommendEntity);
            }
        } else if ("4".equals(section.section_header.section_type)) {
            // Books are grouped three per type 4 row; seven books give [0,1,2], [3,4,5], [6].
            for (int index = 0; index < length; index += 3) {
                BookStoreMapEntity recommendGroupEntity = new BookStoreMapEntity();
                recommendGroupEntity.itemType = 4;
                recommendGroupEntity.sectionHeader = section.section_header;
                recommendGroupEntity.books = new ArrayList<>();
                recommendGroupEntity.books.add(section.books.get(index));
                if (index + 1 < length) {
                    recommendGroupEntity.books.add(section.books.get(index + 1));
                }
                if (index + 2 < length) {
                    recommendGroupEntity.books.add(section.books.get(index + 2));
                }
                entities.add(recommendGroupEntity);
            }
        } else if ("5".equals(section.section_header.section_type)) {
            // Books are grouped four per type 5 row and each gets the grade tag background; six
            // books give [0,1,2,3] and [4,5].
            for (int index = 0; index < length; index += 4) {
                BookStoreMapEntity themeGroupEntity = new BookStoreMapEntity();
                themeGroupEntity.itemType = 5;
                themeGroupEntity.sectionHeader = section.section_header;
                themeGroupEntity.books = new ArrayList<>();
                section.books.get(index).orderResId = KMRecyclerViewConfig.isLowDevice ? R.drawable.book_tag_grade_low_device_bg : R.drawable.book_tag_grade_bg;
                themeGroupEntity.books.add(section.books.get(index));
                if (index + 1 < length) {
                    section.books.get(index + 1).orderResId = KMRecyclerViewConfig.isLowDevice ? R.drawable.book_tag_grade_low_device_bg : R.drawable.book_tag_grade_bg;
                    themeGroupEntity.books.add(section.books.get(index + 1));
                }
                if (index + 2 < length) {
                    section.books.get(index + 2).orderResId = KMRecyclerViewConfig.isLowDevice ? R.drawable.book_tag_grade_low_device_bg : R.drawable.book_tag_grade_bg;
                    themeGroupEntity.books.add(section.books.get(index + 2));
                }
                if (index + 3 < length) {
                    section.books.get(index + 3).orderResId = KMRecyclerViewConfig.isLowDevice ? R.drawable.book_tag_grade_low_device_bg : R.drawable.book_tag_grade_bg;
                    themeGroupEntity.books.add(section.books.get(index + 3));
                }
                entities.add(themeGroupEntity);
            }
        } else if ("6".equals(section.section_header.section_type)) {
            // length is at least 1 here, as isValidSection guarantees, so nextInt has a valid
            // bound.
            int firstRandomBookPos = random.nextInt(length);
            BookStoreMapEntity flagBookEntity = new BookStoreMapEntity();
            flagBookEntity.sectionHeader = section.section_header;
            flagBookEntity.book = section.books.get(firstRandomBookPos);
            if (flagBookEntity.book != null) {
                flagBookEntity.book.intro = TextHelper.cleanText(flagBookEntity.book.intro);
            }
            flagBookEntity.showScore = true;
            flagBookEntity.itemType = 6;
            // The featured row's fill comes from the card palette and its text from the tint
            // palette, both at the shared rankIndex; on page id "3" the first palette slot is
            // swapped for a fixed colour pair.
            flagBookEntity.solidColor = getCardColor(rankIndex, rankType);
            flagBookEntity.textColor = getTintColor(rankIndex, rankType);
            rankIndex++;
            entities.add(flagBookEntity);

            // the randomly featured book is left out of the groups below and put back afterwards
            BookStoreBookEntity removedBook = section.books.remove(firstRandomBookPos);
            // Works on the list with one book removed, so the bound is length - 1; the remaining
            // books are grouped four per type 5 row with scores hidden. With six books and
            // position 2 featured, the other five form rows of four and one; with a single book no
            // group row is made. section.books must be a mutable list, since remove and add throw
            // on a fixed-size one.
            for (int i = 0; i < length - 1; i = i + 4) {
                BookStoreMapEntity relatedGroupEntity = new BookStoreMapEntity();
                relatedGroupEntity.sectionHeader = section.section_header;
                relatedGroupEntity.itemType = 5;
                relatedGroupEntity.books = new ArrayList<>();
                relatedGroupEntity.showScore = false;
                if (section.books.get(i) != null) {
                    section.books.get(i).intro = TextHelper.cleanText(section.books.get(i).intro);
                }
                relatedGroupEntity.books.add(section.books.get(i));
                if (i + 1 < length - 1) {
                    section.books.get(i + 1).intro = TextHelper.cleanText(section.books.get(i + 1).intro);
                    relatedGroupEntity.books.add(section.books.get(i + 1));
                }
                if (i + 2 < length - 1) {
                    section.books.get(i + 2).intro = TextHelper.cleanText(section.books.get(i + 2).intro);
                    relatedGroupEntity.books.add(section.books.get(i + 2));
                }
                if (i + 3 < length - 1) {
                    section.books.get(i + 3).intro = TextHelper.cleanText(section.books.get(i + 3).intro);
                    relatedGroupEntity.books.add(section.books.get(i + 3));
                }
                entities.add(relatedGroupEntity);
            }
            // Reinserting at the same index restores section.books to its original order, so later
            // readers of the section see every book.
            section.books.add(firstRandomBookPos, removedBook);
        } else if ("7".equals(section.section_header.section_type)) {
            BookStoreMapEntity flowCategoriesEntity = new BookStoreMapEntity();
            flowCategoriesEntity.sectionHeader = section.section_header;
            flowCategoriesEntity.itemType = 7;
            flowCategoriesEntity.flowCategories = new ArrayList<>();
            // Each book with a non-empty title becomes one chip in a single type 7 row; untitled
            // or null books are skipped and do not advance flowIndex.
            for (BookStoreBookEntity categoryBook : section.books) {
                if (categoryBook != null && TextHelper.hasText(categoryBook.title)) {
                    BookStoreMapEntity.FlowEntity flowEntity = new BookStoreMapEntity.FlowEntity();
                    flowEntity.title = categoryBook.title;
                    flowEntity.jumpUrl = categoryBook.jump_url;
                    // Both colours use the same flowIndex, so a chip's fill and text always come
                    // from the same palette slot; with flowIndex 5, both read slot 1.
                    flowEntity.solidColor = getSolidColor(flowIndex);
                    flowEntity.textColor = getTextColor(flowIndex);
                    flowEntity.statisticalCode = categoryBook.getStatistical_code();
                    flowEntity.stat_code = categoryBook.getStat_code();
                    flowEntity.stat_params = categoryBook.getStat_params();
                    flowIndex++;
                    flowCategoriesEntity.flowCategories.add(flowEntity);
                }
            }
            // A type 7 section whose books all lack titles contributes no row, though mapSections
            // still adds its header.
            if (flowCategoriesEntity.flowCategories.size() > 0) {
                entities.add(flowCategoriesEntity);
            }
        } else if ("8".equals(section.section_header.section_type)) {
            // Types 8 and 9 both map each book to a type 3 row with a cleaned intro, like type 3
            // but without splitting ptags.
            for (int index = 0; index < length; index++) {
                BookStoreMapEntity recommendEntity = new BookStoreMapEntity();
                recommendEntity.sectionHeader = section.section_header;
                recommendEntity.itemType = 3;
                recommendEntity.book = section.books.get(index);
                if (recommendEntity.book != null) {
                    recommendEntity.book.intro = TextHelper.cleanText(recommendEntity.book.intro);
                }
                entities.add(recommendEntity);
            }
        } else if ("9".equals(section.section_header.section_type)) {
            for (int index = 0; index < length; index++) {
                BookStoreMapEntity recommendEntity = new BookStoreMapEntity();
                recommendEntity.sectionHeader = section.section_header;
                recommendEntity.itemType = 3;
                recommendEntity.book = section.books.get(index);
                if (recommendEntity.book != null) {
                    recommendEntity.book.intro = TextHelper.cleanText(recommendEntity.book.intro);
                }
                entities.add(recommendEntity);
            }
        }

        return entities;
    }

    /**
     * Wraps the index with a modulo; the fallback colour applies only if the palette were empty,
     * which initColorPalettes prevents.
     */
    public int getSolidColor(int index) {
        return solidColors.size() > 0 ? solidColors.get(index % solidColors.size()) : Color.parseColor("#E5EBFA");
    }

    public int getTextColor(int index) {
        return textColors.size() > 0 ? textColors.get(index % textColors.size()) : Color.parseColor("#243B6E");
    }

    /**
     * Wraps like getTextColor, except that when rankType is "3" and the index lands on slot 0, a
     * fixed colour replaces the palette's first entry. For example, rankIndex 4 with rankType "3"
     * gives 4 % 4 = 0, and so the fixed colour.
     */
    public int getTintColor(int index, String rankType) {
        if (tintColors.size() > 0) {
            int pos = index % tintColors.size();
            if ("3".equals(rankType) && pos == 0) {
                return Color.parseColor("#8E6F6A");
            } else {
                return tintColors.get(index % tintColors.size());
            }
        } else {
            return Color.parseColor("#E7F5EC");
        }
    }

    /**
     * Mirrors getTintColor on the card palette, with its own fixed colour for slot 0 when rankType
     * is "3".
     */
    public int getCardColor(int index, String rankType) {
        if (cardColors.size() > 0) {
            int pos = index % cardColors.size();
            if ("3".equals(rankType) && pos == 0) {
                return Color.parseColor("#FAEEEC");
            } else {
                return cardColors.get(pos);
            }
        } else {
            return Color.parseColor("#6B8E6A");
        }
    }

    /**
     * Each palette has four entries, so all index cycling repeats every four. Solid and text
     * entries pair by position, as do card and tint entries.
     */
    private void initColorPalettes() {
        solidColors = new ArrayList<>();
        solidColors.add(Color.parseColor("#E5EBFA"));
        solidColors.add(Color.parseColor("#FFEDE8"));
        solidColors.add(Color.parseColor("#F2F4DE"));
        solidColors.add(Color.parseColor("#E5F8ED"));

        textColors = new ArrayList<>();
        textColors.add(Color.parseColor("#243B6E"));
        textColors.add(Color.parseColor("#6B2B17"));
        textColors.add(Color.parseColor("#484B0F"));
        textColors.add(Color.parseColor("#164A28"));

        cardColors = new ArrayList<>();
        cardColors.add(Color.parseColor("#ECF2FA"));
        cardColors.add(Color.parseColor("#E7F5EC"));
        cardColors.add(Color.parseColor("#F7F4E9"));
        cardColors.add(Color.parseColor("#E6F7F7"));

        tintColors = new ArrayList<>();
        tintColors.add(Color.parseColor("#6A758E"));
        tintColors.add(Color.parseColor("#6B8E6A"));
        tintColors.add(Color.parseColor("#8E7D6A"));
        tintColors.add(Color.parseColor("#6A868E"));
    }
}
