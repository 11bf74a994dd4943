package com.norridor.hive.components.forms.beans;

import com.norridor.hive.beans.GenericResponse;
import com.norridor.hive.beans.HiveContentType;
import com.norridor.hive.beans.HiveItemDetails;
import com.norridor.hive.beans.HiveLanguageType;
import com.norridor.hive.beans.HiveMDSchemaType;
import com.norridor.hive.beans.HiveMimeType;
import com.norridor.hive.beans.HiveSuperCacheControlValue;
import com.norridor.hive.beans.HiveUploadType;
import com.norridor.hive.beans.HiveWorkflow;
import com.norridor.hive.components.beans.Hive;
import com.norridor.hive.components.beans.Item;
import com.norridor.hive.components.beans.ItemType;
import com.norridor.hive.components.beans.PublishType;
import com.norridor.hive.components.enums.HivePublishType;
import com.norridor.hive.components.forms.events.ValueChangeEvent;
import com.norridor.hive.components.forms.events.ValueChangeListener;
import com.norridor.hive.components.forms.fields.BooleanFormField;
import com.norridor.hive.components.forms.fields.FileFormField;
import com.norridor.hive.components.forms.fields.FormField;
import com.norridor.hive.components.forms.fields.LongFormField;
import com.norridor.hive.components.forms.fields.MetadataFileFormField;
import com.norridor.hive.components.forms.fields.enums.FormFieldRequirement;
import com.norridor.hive.components.forms.fields.validators.FormFieldIllegalCharactersValidator;
import com.norridor.hive.components.forms.fields.validators.FormFieldLengthValidator;
import com.norridor.hive.components.forms.fields.validators.FormFieldUrlProtocolValidator;
import com.norridor.hive.components.forms.fields.validators.FormFieldValidator;
import com.norridor.hive.components.forms.fields.validators.FormFieldVersionValidator;
import com.norridor.hive.exceptions.HiveBadParametersException;
import com.norridor.hive.exceptions.HiveException;
import com.norridor.hive.exceptions.HiveFormException;
import com.norridor.hive.localisation.Localiser;
import com.norridor.hive.parameters.CheckInParameters;
import com.norridor.hive.parameters.CheckInUrlParameters;
import com.norridor.hive.parameters.FullPublishParameters;
import com.norridor.hive.parameters.FullPublishUrlParameters;
import com.norridor.hive.parameters.PublishAttachCategoriesParameters;
import com.norridor.hive.parameters.Stage1PublishParameters;
import com.norridor.hive.parameters.Stage2PublishParameters;
import com.norridor.hive.parameters.UpdateLinkedContentEntryPointParameters;
import com.norridor.hive.requests.CheckInRequest;
import com.norridor.hive.requests.CheckInUrlRequest;
import com.norridor.hive.requests.FullPublishRequest;
import com.norridor.hive.requests.FullPublishUrlRequest;
import com.norridor.hive.requests.PublishAttachCategoriesRequest;
import com.norridor.hive.requests.Request;
import com.norridor.hive.requests.Stage1PublishRequest;
import com.norridor.hive.requests.Stage2PublishRequest;
import com.norridor.hive.requests.UpdateLinkedContentEntryPointRequest;
import com.norridor.hive.urls.IdType;
import com.norridor.hive.utils.HiveUtilities;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * A form for publishing a Hive item.
 */
public class PublishForm
        implements Form, Cloneable {

    private PublishType publishType;
    private HiveItemDetails itemDetails;
    private Vector<String> zipFileList;

    private boolean hasErrors = true;
    private Vector<String> errors = null;
    private boolean hasWarnings = true;
    private Vector<String> warnings = null;
    private boolean validated = false;

    private boolean republish;

    private boolean content;
    private boolean agent;


    private FormField title;
    private FormField description;
    private FormField contentTypeId;
    private FormField subTypeId;
    private FormField aliasName;
    private FormField itemName;
    private FileFormField uploadFile;
    private FormField url;
    private BooleanFormField emailNotificationEnabled;
    private BooleanFormField indexingEnabled;
    private FormField contentLanguageId;
    private FormField metadataSchemaId;
    private MetadataFileFormField metadataUploadFile;
    private BooleanFormField metadataExtractFromPackageEnabled;
    private BooleanFormField metadataUpdateItemTitleEnabled;
    private BooleanFormField metadataUpdateItemDescriptionEnabled;
    private FormField workflowId;
    private BooleanFormField thumbnailGenerationEnabled;
    private FormField initialVersion;
    private BooleanFormField minorRevisionEnabled;
    private FormField agentReturnMimeTypeId;
    private LongFormField cacheControl;
    private BooleanFormField publicAccess;
    private FormField entryPoint;

    private Vector<HiveMimeType> subTypeList;
    private Vector<HiveMimeType> agentReturnMimeTypeList;

    private Vector<HiveSuperCacheControlValue> cacheControlList;

    private Vector<HiveMDSchemaType> metadataSchemaList;
    private Vector<HiveWorkflow> workflowList;
    private Vector<HiveContentType> contentTypeList;

    private String aliasId = null;
    private String itemId = null;

    private boolean isStage2PublishAllowed = false;

    /**
     * Creates a <code>PublishForm</code> for a new item.
     *
     * @param hive the hive that the item is to be published into.
     * @param bureauId the bureau id in the hive that the item is to be published into.
     * @param itemTypeId the item type id of the item within the bureau and hive.
     * @throws HiveException if this is not a valid form (ie. an item that can be published to).
     */
    public PublishForm(Hive hive, String bureauId, String itemTypeId)
            throws HiveException {
        this(hive, bureauId, itemTypeId, null, false);
    }

    /**
     * Creates a <code>PublishForm</code> for the republishing of an item.
     *
     * @param hive the hive that the item is to be published into.
     * @param bureauId the bureau id in the hive that the item is to be published into.
     * @param itemId the item id of the item within the bureau and hive.
     * @param republish <code>true</code> for a form wishing to republish (adds version to existing item for example).
     * @throws HiveException if this is not a valid form (ie. an item that can be published to).
     */
    public PublishForm(Hive hive, String bureauId, String itemId, boolean republish)
            throws HiveException {
        this(hive, bureauId, null, itemId, republish);
    }

    private PublishForm(Hive hive, String bureauId, String itemTypeId, String itemId, boolean republish)
            throws HiveException {

        // Republish looks up the existing item, and its item type then decides the publish type. A
        // new publish uses the given itemTypeId directly, and itemDetails stays null.
        if (itemId != null) {
            itemDetails = Item.getItemDetails(hive, bureauId, IdType.ITEM_ID, itemId);
        }
        publishType = PublishType.getPublishType(hive, bureauId, itemDetails == null ? itemTypeId : itemDetails.getItemTypeId());

        this.republish = republish;
        // This must run after republish is assigned, because initialiseFields reads republish and,
        // on republish, itemDetails.
        initialiseFields();
    }

    /**
     * Creates a new, empty instance of the <code>PublishForm</code>. All of its fields are left unset.
     */
    private PublishForm() {
    }


    /**
     * Creates a copy of this object. Fields of the cloned object will be initialised, that is, it will not have any
     * inputted data.
     *
     * @return a reset copy of this object
     * @throws java.lang.CloneNotSupportedException if there's a problem cloning (Hive exception in this case).
     */
    public Object clone() throws CloneNotSupportedException {
        // Uses the empty private constructor and copies only the publish type, the item details and
        // the republish flag. Entered values, ids, lists and results are all rebuilt or left unset.
        PublishForm cloned = new PublishForm();

        // The clone carries the same item details, which initialiseFields reads on a republish form.
        cloned.itemDetails = itemDetails;
        cloned.publishType = (PublishType) publishType.clone();
        cloned.republish = republish;

        try {
            cloned.initialiseFields();
        } catch (HiveException ex) {
            // CloneNotSupportedException cannot hold a cause here, so only the message text of the
            // Hive error is kept.
            throw new CloneNotSupportedException("Hive error while initialising fields: " + ex.getMessage());
        }

        return cloned;
    }


    /**
     * Sets the details of item that is to be republished.
     *
     * @param itemDetails the details of the item to be republished.
     * @throws HiveException if no details are given, or if there's a problem initialising the fields for the republish.
     */
    public void setItemDetailsToRepublish(HiveItemDetails itemDetails)
            throws HiveException {
        if (itemDetails == null) {
            throw new HiveBadParametersException("Item details must be provided in order to republish.");
        }

        this.itemDetails = itemDetails;

        // The fields are rebuilt only when moving from new publish to republish. If the form is
        // already a republish, only the details are replaced and the field defaults stay as they
        // were.
        if (!republish) {
            republish = true;
            initialiseFields();
        }
    }

    /**
     * Returns a descriptive name of the form.
     *
     * @return a descriptive name of the form. It is the title of the item details if they are available, otherwise the
     *         source of the upload file if one has been selected, otherwise a "default" toString value.
     */
    public String toString() {
        if (itemDetails != null) {
            return itemDetails.getTitle();
        }

        // Only content forms have an upload field, and it may hold no source yet.
        if (isUploadFileAvailable() && (uploadFile.getSource() != null)) {
            return uploadFile.getSource().toString();
        }

        return super.toString();
    }


    /**
     * Returns the type of the inputted item.
     *
     * @return the type of the inputted item.
     */
    public PublishType getPublishType() {
        return publishType;
    }

    /**
     * Returns the details of the inputted item (only available on republish).
     *
     * @return the details of the inputted item, or <code>null</code> if it is not available.
     */
    public HiveItemDetails getItemDetails() {
        return itemDetails;
    }

    /**
     * Returns the list of output zip files after publishing a zip file.
     *
     * @return a list of output zip files, or <code>null</code> if this was not a zip file upload publish.
     */
    public Vector<String> getZipFileList() {
        return zipFileList;
    }


    /**
     * Attempts to publish the form.
     *
     * @param categoryIdList a list of category ids to publish to (catbox params). Only used for a new publish.
     * @return the response of the publish.
     * @throws HiveException if there is a Hive error like insufficient authority.
     */
    public GenericResponse publish(String[] categoryIdList)
            throws HiveException {
        // Republish or new publish?
        GenericResponse genericResponse;
        // The republish flag picks the request family: check-in for an existing item, full publish
        // for a new one. categoryIdList is ignored on republish.
        if (republish) {
            genericResponse = republish();
        } else {
            genericResponse = publishNewItem(categoryIdList);
        }

        return genericResponse;
    }

    private GenericResponse republish()
            throws HiveException {
        // getHasErrors runs validation, so warnings such as the empty-file notice or file name
        // truncation do not block the request.
        if (!getHasErrors()) {
            Request request = null;
            // A form has either a URL field or an upload field, never both (see urlAvailable in
            // initialiseFields), so this choice is exhaustive.
            if (isUrlAvailable()) {
                // URL check-in
                CheckInUrlParameters params = new CheckInUrlParameters(
                        publishType.getItemType().getBureauId(),
                        itemDetails.getAliasId(),
                        itemDetails.getItemId(),
                        title.getValue(),
                        description.getValue(),
                        isItemNameAvailable() ? itemName.getValue() : null,
                        isMetadataSchemaIdAvailable() ? HiveMDSchemaType.lookUp(metadataSchemaList, metadataSchemaId.getValue()) : null,
                        url.getValue(),
                        isMetadataUploadFileAvailable() ? metadataUploadFile.getConvertedMetadata() : null,
                        isMetadataExtractFromPackageAvailable() ? metadataExtractFromPackageEnabled.getBoolean() : false,
                        isMetadataUpdateItemTitleAvailable() ? metadataUpdateItemTitleEnabled.getBoolean() : false,
                        isMetadataUpdateItemDescriptionAvailable() ? metadataUpdateItemDescriptionEnabled.getBoolean() : false,
                        new HiveSuperCacheControlValue(Integer.parseInt(cacheControl.getValue())),
                        isWorkflowIdAvailable() ? workflowId.getValue() : null,
                        emailNotificationEnabled.getBoolean(),
                        publicAccess.getBoolean(),
                        isRevisionAvailable() ? minorRevisionEnabled.getBoolean() : false,
                        isContentLanguageIdAvailable() ? contentLanguageId.getValue() : null,
                        indexingEnabled.getBoolean(),
                        null, null, null);

                request = new CheckInUrlRequest(params);
            } else {
                // Content check-in
                CheckInParameters params = new CheckInParameters(
                        publishType.getItemType().getBureauId(),
                        itemDetails.getAliasId(),
                        itemDetails.getItemId(),
                        title.getValue(),
                        description.getValue(),
                        isItemNameAvailable() ? itemName.getValue() : null,
                        isMetadataSchemaIdAvailable() ? HiveMDSchemaType.lookUp(metadataSchemaList, metadataSchemaId.getValue()) : null,
                        isMetadataUploadFileAvailable() ? metadataUploadFile.getConvertedMetadata() : null,
                        isMetadataExtractFromPackageAvailable() ? metadataExtractFromPackageEnabled.getBoolean() : false,
                        isMetadataUpdateItemTitleAvailable() ? metadataUpdateItemTitleEnabled.getBoolean() : false,
                        isMetadataUpdateItemDescriptionAvailable() ? metadataUpdateItemDescriptionEnabled.getBoolean() : false,
                        new HiveSuperCacheControlValue(Integer.parseInt(cacheControl.getValue())),
                        isWorkflowIdAvailable() ? workflowId.getValue() : null,
                        emailNotificationEnabled.getBoolean(),
                        publicAccess.getBoolean(),
                        isRevisionAvailable() ? minorRevisionEnabled.getBoolean() : false,
                        isContentLanguageIdAvailable() ? contentLanguageId.getValue() : null,
                        indexingEnabled.getBoolean(),
                        null, null, itemDetails.getCopyrightDetails(), itemDetails.getUploadType(), itemDetails.getContentType());
                params.setGenerateThumbnail(isThumbnailGenerationAvailable() ? thumbnailGenerationEnabled.getBoolean() : false);

                CheckInRequest ciReq = new CheckInRequest(params);
                // The upload field is attached even when empty. What an empty stream means to the
                // server is decided by the request class.
                ciReq.attachInputStream(uploadFile.getValue(), uploadFile.getMimeType(), uploadFile.getInputStream(), uploadFile.getLength());

                request = ciReq;
            }

            // Executing the request fills in its generic response, which is read on the next line.
            publishType.getHive().executeRequest(request);

            GenericResponse genericResponse = request.getGenericResponse();
            if (genericResponse.isSuccessful()) {
                itemId = genericResponse.getItemId();
                aliasId = genericResponse.getAliasId();

                // Only a linked-content zip produces a zip file list and an entry point field.
                // After a successful publish, entryPoint can then be set and sent through
                // updateLinkedContentEntryPoint.
                if (contentTypeId.getValue().equals(HivePublishType.LINKED_CONTENT_ZIP.getContentType().getId())) {
                    zipFileList = genericResponse.getZipFileList();
                    createEntryPointField();
                }
            } else {
                // A failed response is thrown, not returned, so a caller only ever receives a
                // successful response from publish().
                throw new HiveException("Unable to publish item: " + genericResponse.getErrorMessage());

            }
            return genericResponse;
        } else {
            throw new HiveFormException("Unable to publish item: form contains errors");
        }
    }

    private GenericResponse publishNewItem(String[] categoryIdList)
            throws HiveException {
        if (!getHasErrors()) {
            // Attempt publish
            String[] version = isInitialVersionAvailable() ? HiveUtilities.splitVersionIntoMajorAndMinor(initialVersion.getValue()) : new String[]{null, null}; // major, minor

            Request request = null;
            if (isUrlAvailable()) {
                FullPublishUrlParameters fpUrlParams = new FullPublishUrlParameters(
                        publishType.getItemType().getBureauId(),
                        title.getValue(),
                        description.getValue(),
                        isAliasNameAvailable() ? aliasName.getValue() : null,
                        isItemNameAvailable() ? itemName.getValue() : null,
                        publishType.getItemType().getId(),
                        HiveContentType.getContentTypesMap().get(contentTypeId.getValue()),
                        isContentLanguageIdAvailable() ? contentLanguageId.getValue() : null,
                        categoryIdList,
                        url.getValue(),
                        isMetadataUploadFileAvailable() ? metadataUploadFile.getConvertedMetadata() : null,
                        isMetadataSchemaIdAvailable() ? HiveMDSchemaType.lookUp(metadataSchemaList, metadataSchemaId.getValue()) : null,
                        isWorkflowIdAvailable() ? workflowId.getValue() : null,
                        emailNotificationEnabled.getBoolean(),
                        publicAccess.getBoolean(),
                        indexingEnabled.getBoolean(),
                        new HiveSuperCacheControlValue(Integer.parseInt(cacheControl.getValue())),
                        version[0],
                        version[1],
                        isMetadataExtractFromPackageAvailable() ? metadataExtractFromPackageEnabled.getBoolean() : false,
                        isMetadataUpdateItemTitleAvailable() ? metadataUpdateItemTitleEnabled.getBoolean() : false,
                        isMetadataUpdateItemDescriptionAvailable() ? metadataUpdateItemDescriptionEnabled.getBoolean() : false,
                        publishType.getItemType().getHivePublishType().getUploadType(),
                        null, null,
                        isThumbnailGenerationAvailable() ? thumbnailGenerationEnabled.getBoolean() : false);

                request = new FullPublishUrlRequest(fpUrlParams);
            } else {
                FullPublishParameters fpParams = new FullPublishParameters(
                        publishType.getItemType().getBureauId(),
                        title.getValue(),
                        description.getValue(),
                        isAliasNameAvailable() ? aliasName.getValue() : null,
                        isItemNameAvailable() ? itemName.getValue() : null,
                        publishType.getItemType().getId(),
                        HiveContentType.getContentTypesMap().get(contentTypeId.getValue()),
                        isContentLanguageIdAvailable() ? contentLanguageId.getValue() : null,
                        categoryIdList,
                        isMetadataUploadFileAvailable() ? metadataUploadFile.getConvertedMetadata() : null,
                        isMetadataSchemaIdAvailable() ? HiveMDSchemaType.lookUp(metadataSchemaList, metadataSchemaId.getValue()) : null,
                        isWorkflowIdAvailable() ? workflowId.getValue() : null,
                        emailNotificationEnabled.getBoolean(),
                        publicAccess.getBoolean(),
                        indexingEnabled.getBoolean(),
                        new HiveSuperCacheControlValue(Integer.parseInt(cacheControl.getValue())),
                        version[0],
                        version[1],
                        isMetadataExtractFromPackageAvailable() ? metadataExtractFromPackageEnabled.getBoolean() : false,
                        isMetadataUpdateItemTitleAvailable() ? metadataUpdateItemTitleEnabled.getBoolean() : false,
                        isMetadataUpdateItemDescriptionAvailable() ? metadataUpdateItemDescriptionEnabled.getBoolean() : false,
                        publishType.getItemType().getHivePublishType().getUploadType(),
                        null, null,
                        isThumbnailGenerationAvailable() ? thumbnailGenerationEnabled.getBoolean() : false,
                        isSubTypeIdAvailable() ? subTypeId.getValue() : null,
                        isAgentReturnMimeTypeIdAvailable() ? agentReturnMimeTypeId.getValue() : null);


                FullPublishRequest fpReq = new FullPublishRequest(fpParams);
                fpReq.attachInputStream(uploadFile.getValue(), uploadFile.getMimeType(), uploadFile.getInputStream(), uploadFile.getLength());

                request = fpReq;
            }

            publishType.getHive().executeRequest(request);

            GenericResponse genericResponse = request.getGenericResponse();

            if (genericResponse.isSuccessful()) {
                itemId = genericResponse.getItemId();
                aliasId = genericResponse.getAliasId();

                if (contentTypeId.getValue().equals(HivePublishType.LINKED_CONTENT_ZIP.getContentType().getId())) {
                    zipFileList = genericResponse.getZipFileList();
                    createEntryPointField();
                }
            } else {
                throw new HiveException("Unable to publish item: " + genericResponse.getErrorMessage());
            }

            return genericResponse;
        } else {
            throw new HiveFormException("Unable to publish item: form contains errors");
        }

    }


    /**
     * Does a 2-stage publish: first stage. Note that categories will not be attached to the item. For a full 2-stage
     * publish see {@link #twoStagePublishAttachCategories}.
     *
     * @return the response of the first stage of a 2-stage publish.
     * @throws HiveException if there is a Hive error like insufficient authority, or if this is the URL item type.
     */
    public GenericResponse stage1Publish()
            throws HiveException {
        // URL items are rejected before validation, because there is no file to send in stage 2.
        if (isUrlAvailable()) {
            throw new HiveFormException("2-stage publish is not available for URLs.");
        }

        if (!getHasErrors()) {
            // Stage 1 params
            Stage1PublishParameters stage1Params = new Stage1PublishParameters(publishType.getItemType().getBureauId(),
                    title.getValue(),
                    description.getValue(),
                    isAliasNameAvailable() ? aliasName.getValue() : null,
                    isItemNameAvailable() ? itemName.getValue() : null,
                    publishType.getItemType().getId(),
                    HiveContentType.getContentTypesMap().get(contentTypeId.getValue()),
                    publishType.getItemType().getHivePublishType().getUploadType());

            Stage1PublishRequest stage1Req = new Stage1PublishRequest(stage1Params);

            // Execute stage 1 publish
            publishType.getHive().executeRequest(stage1Req);

            GenericResponse genericResponse = stage1Req.getGenericResponse();
            // The stage 1 response is returned even when it failed, unlike a full publish. The ids
            // stay null in that case, so twoStagePublishAttachCategories will refuse to run.
            if (genericResponse.isSuccessful()) {
                aliasId = genericResponse.getAliasId();
                itemId = genericResponse.getItemId();
            }

            return genericResponse;
        } else {
            throw new HiveFormException("Unable to publish item: form contains errors");
        }
    }


    /**
     * Does a 2-stage publish: second stage. That is, if there have already been returned both AliasId and ItemId from
     * stage1Publish() of this class, then the attachment of categories to this item can be done.
     *
     * @param categoryIdList the category id list to attach to the item (catbox style).
     * @return the response of the 2-stage publish.
     * @throws HiveException if there is a Hive error like insufficient authority, or if this is the URL item type.
     */
    public GenericResponse twoStagePublishAttachCategories(String[] categoryIdList)
            throws HiveException {
        if (isUrlAvailable()) {
            throw new HiveFormException("2-stage publish is not available for URLs.");
        }

        // Check that stage1 has happened and we have aliasId
        if (aliasId == null) {
            throw new HiveFormException("The form has not been stage-1-published successfully.");
        }

        if (!getHasErrors()) {
            PublishAttachCategoriesParameters params = new PublishAttachCategoriesParameters(publishType.getItemType().getBureauId(), categoryIdList, aliasId);
            PublishAttachCategoriesRequest request = new PublishAttachCategoriesRequest(params);

            publishType.getHive().executeRequest(request);

            GenericResponse genericResponse = request.getGenericResponse();

            // Only a successful category attachment unlocks stage2Publish. A failed one leaves the
            // flag unchanged, so an earlier success still counts.
            if (genericResponse.isSuccessful()) {
                // Allow stage2 publish
                isStage2PublishAllowed = true;

            }

            return genericResponse;
        } else {
            throw new HiveFormException("Unable to publish item: form contains errors");
        }
    }

    /**
     * Does a 2-stage publish: third and last stage. That is, the content for delivery is now published.
     *
     * @return the response of the last stage of a 2-stage publish
     * @throws HiveException if there is a Hive error like insufficient authority, or if this is the URL item type.
     */
    public GenericResponse stage2Publish()
            throws HiveException {
        if (isUrlAvailable()) {
            throw new HiveFormException("2-stage publish is not available for URLs.");
        }

        if (!getHasErrors()) {
            // Categories must have been attached successfully before allowing this
            if (isStage2PublishAllowed) {
                // Stage 2 params

                // Retrieve the content - it must be a File
                Object file = uploadFile.getSource();
                // A stage 2 upload must be a File on disk; a stream source is rejected. A null
                // source is allowed and sends no file.
                if ((file != null) && !(file instanceof File)) {
                    throw new HiveFormException("Upload file field must have an instance of File attached.");
                }

                String[] version = isInitialVersionAvailable() ? HiveUtilities.splitVersionIntoMajorAndMinor(initialVersion.getValue()) : new String[]{null, null}; // major, minor
                Stage2PublishParameters params = new Stage2PublishParameters(
                        publishType.getItemType().getBureauId(),
                        aliasId,
                        itemId,
                        isMetadataSchemaIdAvailable() ? HiveMDSchemaType.lookUp(metadataSchemaList, metadataSchemaId.getValue()) : null,
                        isMetadataUploadFileAvailable() ? metadataUploadFile.getConvertedMetadata() : null,
                        isWorkflowIdAvailable() ? workflowId.getValue() : null,
                        publicAccess.getBoolean(),
                        indexingEnabled.getBoolean(),
                        isContentLanguageIdAvailable() ? contentLanguageId.getValue() : null,
                        emailNotificationEnabled.getBoolean(),
                        new HiveSuperCacheControlValue(Integer.parseInt(cacheControl.getValue())),
                        version[0],
                        version[1],
                        isMetadataExtractFromPackageAvailable() ? metadataExtractFromPackageEnabled.getBoolean() : false,
                        isMetadataUpdateItemTitleAvailable() ? metadataUpdateItemTitleEnabled.getBoolean() : false,
                        isMetadataUpdateItemDescriptionAvailable() ? metadataUpdateItemDescriptionEnabled.getBoolean() : false,
                        null,
                        null);
                params.setGenerateThumbnail(isThumbnailGenerationAvailable() ? thumbnailGenerationEnabled.getBoolean() : false);

                Stage2PublishRequest request = new Stage2PublishRequest(params);
                if (file != null) {
                    request.attachFile((File) file, uploadFile.getMimeType());
                }
                // Execute stage 2 publish
                publishType.getHive().executeRequest(request);

                GenericResponse genericResponse = request.getGenericResponse();

                // Unlike the other publish paths, this does not check for success first. A failed
                // stage 2 still reads the zip list and may create the entry point field.
                if (contentTypeId.getValue().equals(HivePublishType.LINKED_CONTENT_ZIP.getContentType().getId())) {
                    zipFileList = genericResponse.getZipFileList();
                    createEntryPointField();
                }

                return genericResponse;

            } else {
                throw new HiveFormException("Category(s) must be attached to the item first (2-stage publish).");
            }
        } else {
            throw new HiveFormException("Unable to publish item: form contains errors");
        }
    }

    /**
     * Returns the item id of the successfully published item. This is only available after a publish executed by this
     * form.
     *
     * @return the item id of the item after the publish has occurred successfully, or <code>null</code> if the publish
     *         was unsuccessful or has not yet been executed.
     */
    public String getItemId() {
        return itemId;
    }

    /**
     * Returns the alias id of the successfully published item. This is only available after a publish executed by this
     * form.
     *
     * @return the alias id of the item after the publish has occurred successfully, or <code>null</code> if the publish
     *         was unsuccessful or has not yet been executed.
     */
    public String getAliasId() {
        return aliasId;
    }

    /**
     * Updates the entry point for this linked content.
     *
     * @throws HiveException if there was a Hive problem updating the entry point.
     */
    public void updateLinkedContentEntryPoint()
            throws HiveException {
        // Needs itemId from an earlier publish and the entry point field, which exists only after
        // a linked-content zip publish with a non-empty upload. Otherwise entryPoint is null and
        // this call throws.
        UpdateLinkedContentEntryPointParameters params = new UpdateLinkedContentEntryPointParameters(publishType.getItemType().getBureauId(), itemId, entryPoint.getValue());
        UpdateLinkedContentEntryPointRequest request = new UpdateLinkedContentEntryPointRequest(params);
        publishType.getHive().executeRequest(request);
    }

    /**
     * Returns the value of the attribute <code>republish</code>.
     *
     * @return <code>true</code> if the form was set-up for republishing (adding new version for example), otherwise
     *         <code>false</code>.
     * @see #setItemDetailsToRepublish
     */
    public boolean isRepublish() {
        return republish;
    }

    /**
     * Returns the value of the attribute <code>agent</code>.
     *
     * @return <code>true</code> if the publish type is an agent type, otherwise <code>false</code>.
     */
    public boolean isAgent() {
        return agent;
    }

    /**
     * Returns the value of the attribute <code>content</code>.
     *
     * @return <code>true</code> if the publish type is a content file type, otherwise <code>false</code>.
     */
    public boolean isContent() {
        return content;
    }

    /**
     * Returns <code>true</code> if the sub-type id field is available (an email type for example).
     *
     * @return <code>true</code> if the sub-type id field is available otherwise <code>false</code>.
     */
    public boolean isSubTypeIdAvailable() {
        return subTypeId != null;
    }

    /**
     * Returns <code>true</code> if the alias name field is available.
     *
     * @return <code>true</code> if the alias name field is available otherwise <code>false</code>.
     */
    public boolean isAliasNameAvailable() {
        return aliasName != null;
    }

    /**
     * Returns <code>true</code> if the item name field is available.
     *
     * @return <code>true</code> if the item name field is available otherwise <code>false</code>.
     */
    public boolean isItemNameAvailable() {
        return itemName != null;
    }

    /**
     * Returns <code>true</code> if the uploadFile field is available.
     *
     * @return <code>true</code> if the uploadFile field is available otherwise <code>false</code>.
     */
    public boolean isUploadFileAvailable() {
        return uploadFile != null;
    }

    /**
     * Returns <code>true</code> if the URL field is available (ie. if it is a URL publish type).
     *
     * @return <code>true</code> if the URL field is available otherwise <code>false</code>.
     */
    public boolean isUrlAvailable() {
        return url != null;
    }

    /**
     * Returns <code>true</code> if the content language id field is available.
     *
     * @return <code>true</code> if the content language id field is available otherwise <code>false</code>.
     */
    public boolean isContentLanguageIdAvailable() {
        return contentLanguageId != null;
    }

    /**
     * Returns <code>true</code> if the metadata schema id field is available. This applies to publish types that can
     * include metadata schemas (like content or URL). Metadata can be uploaded, either by manual input or from a file, or
     * can be extracted from the file (if it contains Manifest data like a zip file). It is possible to include the schema
     * "None" so that metadata is not used.
     *
     * @return <code>true</code> if the metadata schema id field is available otherwise <code>false</code>.
     */
    public boolean isMetadataSchemaIdAvailable() {
        return metadataSchemaId != null;
    }

    /**
     * Returns <code>true</code> if the metadata uploadFile file field is available. If the metadata schema id field is
     * available, then the uploadFile field may not be if metadata is to be extracted from a package. Note: Metadata can be uploaded,
     * either by manual input or from a file, or can be extracted from the file (if it contains Manifest data like a zip file).
     *
     * @return <code>true</code> if the metadata uploadFile file field is available otherwise <code>false</code>.
     */
    public boolean isMetadataUploadFileAvailable() {
        return metadataUploadFile != null;
    }

    /**
     * Returns <code>true</code> if the metadata extract from package field is available. This happens if metadata is
     * used and the content type is a content package.
     *
     * @return <code>true</code> if the metadata extract from package field is available otherwise <code>false</code>.
     */
    public boolean isMetadataExtractFromPackageAvailable() {
        return metadataExtractFromPackageEnabled != null;
    }

    /**
     * Returns <code>true</code> if the update Hive item's description with metadata field is available.
     *
     * @return <code>true</code> if the update Hive item's description with metadata field is available otherwise <code>false</code>.
     */
    public boolean isMetadataUpdateItemDescriptionAvailable() {
        return metadataUpdateItemDescriptionEnabled != null;
    }

    /**
     * Returns <code>true</code> if the update Hive item's title from metadata field is available.
     *
     * @return <code>true</code> if the update Hive item's title from metadata field is available otherwise <code>false</code>.
     */
    public boolean isMetadataUpdateItemTitleAvailable() {
        return metadataUpdateItemTitleEnabled != null;
    }

    /**
     * Returns <code>true</code> if the workflow id field is available. This happens only if the item type has workflow(s)
     * available for items.
     *
     * @return <code>true</code> if the workflow id field is available otherwise <code>false</code>.
     */
    public boolean isWorkflowIdAvailable() {
        return workflowId != null;
    }

    /**
     * Returns <code>true</code> if the thumbnail generation field is available. This happens if thumbnailing is available
     * for the publish type.
     *
     * @return <code>true</code> if the thumbnail field is available otherwise <code>false</code>.
     */
    public boolean isThumbnailGenerationAvailable() {
        return thumbnailGenerationEnabled != null;
    }

    /**
     * Returns <code>true</code> if the initial version field is available. This happens if it is a new item and
     * version control is used by the Hive item type.
     *
     * @return <code>true</code> if the initial version field is available otherwise <code>false</code>.
     */
    public boolean isInitialVersionAvailable() {
        return initialVersion != null;
    }

    /**
     * Returns <code>true</code> if the minor revision field is available. This happens if it is a republish, version
     * control is used by the Hive item type and minor versions used (eg. version 1.3).
     *
     * @return <code>true</code> if the minor revision field is available otherwise <code>false</code>.
     */
    public boolean isRevisionAvailable() {
        return minorRevisionEnabled != null;
    }

    /**
     * Returns <code>true</code> if the agent return mime type id field is available. This happens if the publish type is
     * an agent file content type.
     *
     * @return <code>true</code> if the agent return mime type id field is available otherwise <code>false</code>.
     */
    public boolean isAgentReturnMimeTypeIdAvailable() {
        return agentReturnMimeTypeId != null;
    }

    /**
     * Returns <code>true</code> if the entry point field is available. This field lets the user choose which entry point to
     * take when viewing a linked content package.
     *
     * @return <code>true</code> if the entry point field is available otherwise <code>false</code>.
     */
    public boolean isEntryPointAvailable() {
        return entryPoint != null;
    }

    /**
     * Returns a list of all available content languages.
     *
     * @return a list of all available content languages.
     */
    public Vector<HiveLanguageType> getContentLanguageList() {
        return publishType.getLanguageList();
    }

    /**
     * Returns a list of all available agent return mime types.
     *
     * @return a list of all available agent return mime types.
     */
    public Vector<HiveMimeType> getAgentReturnMimeTypeList() {
        return agentReturnMimeTypeList;
    }

    /**
     * Returns a list of all available workflows.
     *
     * @return a list of all available workflows.
     * @throws HiveException if there was a Hive problem retrieving the list
     */
    public Vector<HiveWorkflow> getWorkflowList()
            throws HiveException {
        return workflowList;
    }

    /**
     * Returns a list of all available sub-types.
     *
     * @return a list of all available sub-types.
     */
    public Vector<HiveMimeType> getSubTypeList() {
        return subTypeList;
    }

    /**
     * Returns a list of all available metadata schemas.
     *
     * @return a list of all available metadata schemas.
     */
    public Vector<HiveMDSchemaType> getMetadataSchemaList() {
        return metadataSchemaList;
    }

    /**
     * Returns a list of all available cache control values.
     *
     * @return a list of all available cache control values.
     */
    public Vector<HiveSuperCacheControlValue> getCacheControlList() {
        return cacheControlList;
    }

    /**
     * Returns a list of all available content types.
     *
     * @return a list of all available contents types.
     */
    public Vector<HiveContentType> getContentTypeList() {
        return contentTypeList;
    }


    /**
     * Sets up and initialises all the fields for this form.
     *
     * @throws HiveException if there's a Hive problem like insufficient authority
     */
    public void initialiseFields()
            throws HiveException {
        Hive hive = publishType.getHive();
        Localiser localiser = hive.getLocaliser();
        ItemType itemType = publishType.getItemType();

        // Agent return mime types
        agentReturnMimeTypeList = new Vector<HiveMimeType>(publishType.getMimeTypeList().size());
        for (HiveMimeType hiveMimeType : publishType.getMimeTypeList()) {
            agentReturnMimeTypeList.add(hiveMimeType.translate(localiser)); // translate if necessary
        }


        // Sub-types (used for email type only)
        subTypeList = new Vector<HiveMimeType>(publishType.getSubTypeList().size());
        for (HiveMimeType subType : publishType.getSubTypeList()) {
            subTypeList.add(subType.translate(localiser)); // translate if necessary
        }

        // Cache Control (used for all types)
        cacheControlList = HiveSuperCacheControlValue.getCommonValues(localiser);

        // Get form field requirements for this item type
        HivePublishType itemTypeHivePublishType = itemType.getHivePublishType();

        // Content types (file types)
        if (republish) {
            // Cannot change file type for republish: only the existing item's content type is offered
            contentTypeList = new Vector<HiveContentType>(1);
            contentTypeList.add(HiveContentType.getContentTypesMap().get(itemDetails.getContentTypeId()).translate(localiser));	// translate if necessary

        } else {
            // New publish: can choose any file type within its family
            Vector<HivePublishType> publishTypeFamily = HivePublishType.getPublishTypeFamilyList(itemTypeHivePublishType);
            contentTypeList = new Vector<HiveContentType>(publishTypeFamily.size());

            for (HivePublishType hivePublishType : publishTypeFamily) {
                contentTypeList.add(hivePublishType.getContentType().translate(localiser)); // translate if necessary
            }
        }

        agent = (itemTypeHivePublishType.getUploadType() == HiveUploadType.AGENT);
        content = HivePublishType.getPublishTypeFamilyList(HivePublishType.CONTENT_FILE).contains(itemTypeHivePublishType);

        // ---------------------------------------------------------
        // AVAILABILITY AND READ-ONLY / REQUIRED CHECKS HERE
        // ---------------------------------------------------------

        boolean contentTypeIdReadOnly = republish || (contentTypeList.size() <= 1);
        boolean subTypeIdAvailable = (itemType.getHivePublishType() == HivePublishType.EMAIL_TEMPLATE);
        boolean aliasNameAvailable = (itemType.getAliasNameRequirement() != FormFieldRequirement.UNAVAILABLE);
        boolean aliasNameRequired = (itemType.getAliasNameRequirement() == FormFieldRequirement.MANDATORY);
        boolean itemNameAvailable = (itemType.getNameRequirement() != FormFieldRequirement.UNAVAILABLE);
        boolean itemNameRequired = (itemType.getNameRequirement() == FormFieldRequirement.MANDATORY);
        boolean uploadFileAvailable = (itemType.getHivePublishType() != HivePublishType.URL);
        // URL and upload are mutually exclusive. Exactly one of them is created for each form.
        boolean urlAvailable = !uploadFileAvailable; // opposite
        boolean emailNotificationReadOnly = !itemType.isPublisherAllowedToChangeEmailNotification();
        boolean indexSettingReadOnly = !itemType.isPublisherAllowedToChangeIndexSetting();
        boolean  contentLanguageIdAvailable = (itemType.getHivePublishType() == HivePublishType.CONTENT_FILE);
        boolean contentLanguageIdReadOnly = contentLanguageIdAvailable && (getContentLanguageList().size() == 1);
        // The schema field appears only for content files and URLs, and only when the publisher
        // may change the schema or the item type has a schema other than "0".
        boolean metadataSchemaIdAvailable = ((itemType.getHivePublishType() == HivePublishType.CONTENT_FILE) || (itemType.getHivePublishType() == HivePublishType.URL))
                && (itemType.isPublisherAllowedToChangeMetadataSchema() || !itemType.getMDSchemaId().equals("0"));
        boolean metadataUploadFileAvailable;
        boolean metadataExtractFromPackageAvailable;
        if (republish) {
            // Only available if the existing version has a metadata schema
            metadataUploadFileAvailable = metadataSchemaIdAvailable && !itemDetails.getMetadataSchema().equals(HiveMDSchemaType.SCHEMA_NONE);
            metadataExtractFromPackageAvailable = metadataUploadFileAvailable && itemDetails.getContentTypeId().equals(HivePublishType.CONTENT_PACKAGE.getContentType().getId());	// If existing item is a content package
        } else {
            // Only available if the item type has a metadata schema
            metadataUploadFileAvailable = metadataSchemaIdAvailable && !itemType.getMDSchemaId().equals("0");
            metadataExtractFromPackageAvailable = metadataUploadFileAvailable && (itemType.getHivePublishType() == HivePublishType.CONTENT_PACKAGE);
        }
        boolean metadataUpdateItemTitleAvailable = metadataUploadFileAvailable;
        boolean metadataUpdateItemDescriptionAvailable = metadataUploadFileAvailable;
        boolean workflowIdAvailable = itemType.getWorkflows().size() > 0;
        boolean thumbnailGenerationAvailable = publishType.isThumbnailGenerationEnabled();
        boolean thumbnailGenerationReadOnly = !itemType.isPublisherAllowedToChangeThumbnailSetting();
        boolean initialVersionAvailable = !republish && itemType.isVersionControlOn(); // Republish uses the revision field instead. Only available on version control items
        // Changing the minor revision needs a republish of an item that is not in a workflow, with
        // version control on and minor versions used.
        boolean revisionAvailable = (republish && !itemDetails.isInWorkflow())                  // Can't change minor revision if in workflow
                && itemType.isVersionControlOn()   // Revision field available if version control on and minor versions used
                && itemType.isMinorVersionsUsed();
        boolean agentReturnMimeTypeIdAvailable = itemType.getHivePublishType() == HivePublishType.AGENT_FILE;
        boolean cacheControlReadOnly = !itemType.isPublisherAllowedToChangeCacheControl();
        // Access is read-only when the publisher may not change it or when the bureau is not
        // public. A private bureau always locks it.
        boolean accessReadOnly = !itemType.isPublisherAllowedToChangeAccessControl() || !publishType.getHiveBureauDetails().isPublic();


        // Workflows
        if (workflowIdAvailable) {
            // An item already in a workflow keeps that workflow, so the list holds only the
            // matching entry, or is empty if it is no longer among the item type's workflows.
            if (republish && itemDetails.isInWorkflow()) { // Republishing and the item is already in a workflow - must maintain that 1 workflow
                workflowList = new Vector<HiveWorkflow>(0);

                for (HiveWorkflow hiveWorkflow : itemType.getWorkflows()) {
                    if (hiveWorkflow.getId().equals(itemDetails.getWorkflowId())) {
                        workflowList.add(hiveWorkflow);
                    }
                }
            } else { // New publish, OR republishing and the item is not in a workflow
                // The list is copied so that inserting the bypass entry does not change the item
                // type's own list.
                workflowList = new Vector<HiveWorkflow>(itemType.getWorkflows());

                if (!itemType.isWorkflowRequired()) {
                    // The bypass option goes first and is offered only when a workflow is not
                    // required.
                    workflowList.add(0, new HiveWorkflow(HiveWorkflow.WORKFLOW_BYPASS.getId(), localiser.translate(HiveWorkflow.WORKFLOW_BYPASS.getName())));    // translate if necessary
                }
            }
        }
        // This relies on the short-circuit. When no workflows are available, workflowList may be
        // null or left over from an earlier call, and it is not read.
        boolean workflowIdReadOnly = !workflowIdAvailable || (workflowList.size() == 1);

        // Metadata schemas
        if (itemType.isPublisherAllowedToChangeMetadataSchema()) {
            // The "None" entry with id "-1" is inserted directly into the publish type's list. If
            // getMetadataSchemaList hands out the same list each time, calling initialiseFields
            // again, for example from setItemDetailsToRepublish, adds a second "None".
            metadataSchemaList = publishType.getMetadataSchemaList();
            metadataSchemaList.add(0, new HiveMDSchemaType(localiser.translate("None"), "-1", true));   // translate if necessary
        } else { // cannot change - list holds the item type's schema, plus the existing item's schema on republish if it differs
            metadataSchemaList = new Vector<HiveMDSchemaType>(2);

            // The existing item's schema is listed first, when it differs, so a republish can keep
            // the schema the item already has.
            if (republish && !itemDetails.getMetadataSchema().getId().equals(itemType.getMDSchemaId())) {
                metadataSchemaList.add(itemDetails.getMetadataSchema());
            }

            metadataSchemaList.add(HiveMDSchemaType.lookUp(publishType.getMetadataSchemaList(), itemType.getMDSchemaId()));
        }
        // The schema field is read-only when it is unavailable or there is only one choice.
        boolean metadataSchemaIdReadOnly = !metadataSchemaIdAvailable || (metadataSchemaList.size() == 1);

        // ---------------------------------
        // FORM FIELDS CREATION HERE
        // ---------------------------------

        // Always have a title, description and file type available
        title = new FormField(localiser, this, "Title", republish ? itemDetails.getTitle() : "", new FormFieldLengthValidator(255), true);
        description = new FormField(localiser, this, "Description", republish ? itemDetails.getDescription() : "", new FormFieldLengthValidator(2000));
        contentTypeId = new FormField(localiser, this, "File Type", republish ? itemDetails.getContentTypeId() : itemType.getHivePublishType().getContentType().getId(), true, contentTypeIdReadOnly);
        // Changing the file type adds or removes the package extraction option. If extraction goes
        // away while a schema applies, the metadata upload field is restored so metadata can still
        // be entered.
        contentTypeId.addValueChangeListener(new ValueChangeListener() {

            public void valueChanged(ValueChangeEvent evt) {
                // Does the content file type amount to having a metadata extract field?
                boolean shouldMetadataExtractFromPackageBeAvailable = isMetadataSchemaIdAvailable()
                        && contentTypeId.getValue().equals(HivePublishType.CONTENT_PACKAGE.getContentType().getId());

                // Add or remove the metadataExtractFromPackageEnabled field accordingly
                if (shouldMetadataExtractFromPackageBeAvailable) {
                    if (metadataExtractFromPackageEnabled == null) {
                        createMetadataExtractFromPackageEnabledField();
                    }
                } else {
                    metadataExtractFromPackageEnabled = null;

                    // Extraction may have removed the upload field earlier. It comes back only
                    // when it is missing.
                    if (isMetadataSchemaIdAvailable() && !isMetadataUploadFileAvailable()) { // metadata input required, but extraction from package is no longer possible
                        createMetadataUploadFileField();
                    }
                }
            }
        });

        // further availability checks for rest of fields
        if (subTypeIdAvailable) { // email type (sub-type)
            subTypeId = new FormField(localiser, this, "Email Type", republish ? itemDetails.getSubTypeId() : "", true);
        }


        if (aliasNameAvailable) { // available for certain item types to change the alias name of their item
            FormFieldValidator[] validators = new FormFieldValidator[2];
            validators[0] = new FormFieldLengthValidator(100);
            validators[1] = new FormFieldIllegalCharactersValidator(HiveUtilities.ALIASNAME_INVALID_CHARS);

            // Default value is itemDetails if republishing version of the item (could be "", but if null set to "")
            aliasName = new FormField(localiser,
                    this,
                    "Alias Name",
                    republish ? (itemDetails.getAliasName() == null ? "" : itemDetails.getAliasName()) : "",
                    validators,
                    aliasNameRequired,
                    republish);
        }

        if (itemNameAvailable) { // available for item types that use item names
            FormFieldValidator[] validators = new FormFieldValidator[2];
            validators[0] = new FormFieldLengthValidator(100);
            validators[1] = new FormFieldIllegalCharactersValidator(HiveUtilities.ITEMNAME_INVALID_CHARS);

            // Default value is "" always
            itemName = new FormField(localiser, this, "Item Name", "", validators, itemNameRequired);
        }

        if (uploadFileAvailable) { // upload file available for any publish type with files
            // Truncates file names longer than 100 chars, keeping the extension, and warns about it
            FormFieldValidator trucateFileNameValidator = new FormFieldValidator() {
                private String validationMessage = "Not validated yet.";
                private boolean valid = false;

                public boolean validate(FormField formField) {
                    String filename = formField.getValue();
                    // The message is reset on every call. A name within the limit therefore
                    // passes, and a truncation reports a warning, not an error.
                    validationMessage = null;

                    // The check uses a limit of 100, but the shortened value is always 99
                    // characters, so an exactly 100-character name is also cut by one.
                    if (filename.length() > 100) {
                        int extensionPosition = filename.lastIndexOf('.');

                        if (extensionPosition <= 0) {
                            // With no usable dot the name is cut to its first 99 characters, so a
                            // 150-character name becomes 99 characters. A leading dot at position
                            // 0 counts as no extension.
                            uploadFile.setValue(filename.substring(0, 99));
                        } else {  // has an extension to preserve
                            String fileExtension = filename.substring(extensionPosition);
                            // Keeps the extension and trims the stem so the result is 99
                            // characters in total. For example, a 120-character name ending in
                            // ".html" keeps its first 94 characters and then ".html". An extension
                            // of 100 or more characters makes the end index negative, and
                            // substring throws.
                            String filenameWithoutExtension = filename.substring(0, 99 - fileExtension.length());
                            uploadFile.setValue(filenameWithoutExtension + fileExtension);
                        }

                        validationMessage = "File name has been truncated";
                    }

                    valid = (validationMessage == null);
                    return valid;
                }

                public String getValidationMessage() {
                    return validationMessage;
                }

                public boolean isValid() {
                    return valid;
                }

                // The truncation is reported as a warning. validate(FormField) then puts it in the
                // warnings list, and getHasErrors stays false, so publishing can still go ahead.
                public boolean isWarningMessage() {
                    // This is a warning message not an error message - so can still submit
                    return true;
                }

                // Returning null means the clone of this validator is null. A cloned form gets a
                // fresh validator anyway, because clone() calls initialiseFields again.
                public Object clone() {
                    // This validator is not cloned
                    return null;
                }
            };

            uploadFile = new FileFormField(localiser, this, "File", trucateFileNameValidator, republish);

            // A new item may be published with no file. The user is warned that it will become an
            // incomplete publish. The same applies to the URL field below.
            if (!republish) {
                uploadFile.setEmptyFieldWarningMessage(localiser.translate("This Item is not complete and will be temporarily published in Incomplete Publishes. Publish item?")); // translate if necessary
            }
        }

        if (urlAvailable) { // if this is a URL item type (with a link to a URL to publish)
            url = new FormField(localiser, this, "URL", republish ? itemDetails.getUrlLink() : "http://", new FormFieldUrlProtocolValidator(), republish);

            if (!republish) {
                url.setEmptyFieldWarningMessage(localiser.translate("This Item is not complete and will be temporarily published in Incomplete Publishes. Publish item?")); // translate if necessary
            }
        }

        // Default value is from the item details on an editable republish, otherwise from the item type
        emailNotificationEnabled = new BooleanFormField(localiser, this, "Notification", republish ? ((emailNotificationReadOnly ? itemType.isEmailNotificationOn() : itemDetails.isToNotifyWhenActive())) : itemType.isEmailNotificationOn(), emailNotificationReadOnly);

        // Default value is from the item details on an editable republish, otherwise from the item type
        indexingEnabled = new BooleanFormField(localiser, this, "Indexing", republish ? (indexSettingReadOnly ? itemType.isIndexedByDefault() : itemDetails.isIndexed()) : itemType.isIndexedByDefault(), indexSettingReadOnly);

        // Content language id
        if (contentLanguageIdAvailable) {
            // Content language id: value is same as itemdetails or if no itemdetails then bureau details
            contentLanguageId = new FormField(localiser, this, "Content Language", republish ? itemDetails.getContentLanguageLocale() : publishType.getHiveBureauDetails().getLanguageLocale(), true, contentLanguageIdReadOnly);
        }

        // Available for certain types of items (content and URL)
        if (metadataSchemaIdAvailable) {
            // Metadata guide schema
            metadataSchemaId = new FormField(localiser, this, "Metadata Schema", republish ? itemDetails.getMetadataSchema().getId() : itemType.getMDSchemaId(), true, metadataSchemaIdReadOnly);
            metadataSchemaId.addValueChangeListener(new ValueChangeListener() {

                public void valueChanged(ValueChangeEvent evt) {
                    // Remove or create the metadata fields depending on the chosen schema
                    if (metadataSchemaId.getValue().equals("-1")) { // "None" schema
                        metadataExtractFromPackageEnabled = null;
                        metadataUpdateItemDescriptionEnabled = null;
                        metadataUpdateItemTitleEnabled = null;
                        metadataUploadFile = null;
                    } else if (!isMetadataUpdateItemTitleAvailable()) {
                        // Extract from file fields (in case of "ContentPackage")
                        if (contentTypeId.getValue().equals(HivePublishType.CONTENT_PACKAGE.getContentType().getId())) {
                            createMetadataExtractFromPackageEnabledField();
                        }

                        // Update item fields
                        createMetadataUpdateItemDescriptionEnabledField();
                        createMetadataUpdateItemTitleEnabledField();

                        // Metadata upload file
                        createMetadataUploadFileField();
                    }


                }
            });
        }

        if (metadataUploadFileAvailable) {
            createMetadataUploadFileField();
        }
        if (metadataExtractFromPackageAvailable) {
            createMetadataExtractFromPackageEnabledField();
        }
        if (metadataUpdateItemTitleAvailable) {
            createMetadataUpdateItemTitleEnabledField();
        }
        if (metadataUpdateItemDescriptionAvailable) {
            createMetadataUpdateItemDescriptionEnabledField();
        }


        // Workflow id
        if (workflowIdAvailable) {
            // workflowId is created only for a workflow marked default. With no default, the field
            // stays null, and isWorkflowIdAvailable reports false even though a list exists. With
            // several defaults, the last one wins.
            for (HiveWorkflow workflow : getWorkflowList()) {
                if (workflow.isDefault()) {
                    workflowId = new FormField(localiser, this, "Workflows", workflow.getId(), true, workflowIdReadOnly);
                }
            }
        }

        // Default value is from the item details on an editable republish, otherwise on
        if (thumbnailGenerationAvailable) {
            // When the thumbnail setting is read-only, thumbnails are always on. When it is
            // editable, a republish takes the item's current setting.
            thumbnailGenerationEnabled = new BooleanFormField(localiser, this, "Thumbnail", republish ? (thumbnailGenerationReadOnly ? true : itemDetails.hasThumbnail()) : true, thumbnailGenerationReadOnly);
        }

        if (initialVersionAvailable) {
            // Default value is the item type's initial version
            initialVersion = new FormField(localiser,
                    this,
                    "Initial Version",
                    itemType.getInitialMajorVersionNumber() + "." + (itemType.isMinorVersionsUsed() ? itemType.getInitialMinorVersionNumber() : "0"),
                    new FormFieldVersionValidator(itemType.isMinorVersionsUsed()),
                    true);
        }

        if (revisionAvailable) {
            minorRevisionEnabled = new BooleanFormField(localiser, this, "Revision", true);
        }

        if (agentReturnMimeTypeIdAvailable) {
            agentReturnMimeTypeId = new FormField(localiser, this, "Agent Return Mime Type", true);
        }

        // The cache control value is later passed through Integer.parseInt, so it must fit in an
        // int even though the field is a LongFormField.
        cacheControl = new LongFormField(localiser, this, "Cache Control", (republish ? (cacheControlReadOnly ? itemType.getCacheControl().getValue() : itemDetails.getCacheControlValue().getValue()) : itemType.getCacheControl().getValue()), true, cacheControlReadOnly);


        // Setting of public access is dependent on whether the bureau is public
        publicAccess = new BooleanFormField(localiser,
                this,
                "Access",
                republish ? (accessReadOnly ? publishType.getHiveBureauDetails().isPublic() && itemType.isPublicAccessOn() : itemDetails.isPublic()) : publishType.getHiveBureauDetails().isPublic() && itemType.isPublicAccessOn(),
                accessReadOnly);
    }


    private void createMetadataUploadFileField() {
        // On a republish where the existing item has a schema, try to retrieve its current metadata; otherwise leave it null.
        String convertedMetadata = null;
        // Metadata retrieval is best effort. An IO or Hive failure leaves the field without
        // prefilled metadata rather than stopping form setup.
        if (republish && !itemDetails.getMetadataSchema().equals(HiveMDSchemaType.SCHEMA_NONE)) {
            try {
                convertedMetadata = Item.getMetadataAsString(publishType.getHive(), itemDetails.getBureauId(), itemDetails.getItemId());
            } catch (IOException iOE) {
                // Cannot retrieve metadata input, so leave convertedMetadata as null
            } catch (HiveException iOE) {
                // Cannot retrieve metadata input, so leave convertedMetadata as null
            }
        }

        metadataUploadFile = new MetadataFileFormField(publishType.getHive(),
                this,
                "Upload Metadata File from Disk.",
                publishType.getItemType().getBureauId(),
                HiveMDSchemaType.lookUp(metadataSchemaList, metadataSchemaId.getValue()),
                convertedMetadata);
    }

    private void createMetadataExtractFromPackageEnabledField() {
        metadataExtractFromPackageEnabled = new BooleanFormField(publishType.getHive().getLocaliser(), this, "Extract Metadata", false);
        metadataExtractFromPackageEnabled.addValueChangeListener(new ValueChangeListener() {

            public void valueChanged(ValueChangeEvent evt) {
                // If metadata isn't extracted from the package, the metadata input option must be available
                boolean shouldMetadataUploadFileBeAvailable = !metadataExtractFromPackageEnabled.getBoolean();

                // Turn the metadata upload field off or on, depending on the chosen extract from package option.
                if (!shouldMetadataUploadFileBeAvailable) {
                    metadataUploadFile = null;
                } else if (metadataUploadFile == null) {    // only create a new one if one isn't there already
                    createMetadataUploadFileField();
                }
            }
        });
    }

    private void createMetadataUpdateItemTitleEnabledField() {
        metadataUpdateItemTitleEnabled = new BooleanFormField(publishType.getHive().getLocaliser(), this, "Update Item Title", false);
    }

    private void createMetadataUpdateItemDescriptionEnabledField() {
        metadataUpdateItemDescriptionEnabled = new BooleanFormField(publishType.getHive().getLocaliser(), this, "Update Item Description", false);
    }

    private void createEntryPointField() {
        // The entry point is offered only when a file was actually uploaded.
        if (!uploadFile.isEmpty()) {
            entryPoint = new FormField(publishType.getHive().getLocaliser(), this, "Entry point", true);
        }
    }


    /**
     * Validates all the fields.
     */
    private void validate() {
        // Results are cached until invalidate() is called. A field changed without that call
        // leaves hasErrors and the message lists stale.
        if (!validated) {
            // Reset validation results
            hasErrors = false;
            hasWarnings = false;

            // Null fields are skipped by validate(FormField), so fields that are unavailable for
            // this item type are safe to pass. metadataExtractFromPackageEnabled, the two metadata
            // update flags, minorRevisionEnabled and entryPoint are never checked here.
            validate(title);
            validate(description);
            validate(contentTypeId);
            validate(subTypeId);
            validate(aliasName);
            validate(itemName);
            validate(uploadFile);
            validate(url);
            validate(emailNotificationEnabled);
            validate(indexingEnabled);
            validate(contentLanguageId);
            validate(metadataSchemaId);
            validate(metadataUploadFile);
            validate(workflowId);
            validate(thumbnailGenerationEnabled);
            validate(initialVersion);
            validate(agentReturnMimeTypeId);
            validate(cacheControl);
            validate(publicAccess);

            validated = true;
        }
    }

    /**
     * Returns the flag for the warnings status (ie. whether there are warnings that will not prevent submission.)
     *
     * @return <code>true</code> if the warnings have been detected, otherwise <code>false</code>.
     */
    public boolean getHasWarnings() {
        // Every public result getter validates first, so callers never see results older than the
        // last invalidate().
        validate();
        return hasWarnings;
    }

    /**
     * Returns a set of validation warning messages.
     *
     * @return a set of validation warning messages, or <code>null</code> if there are none.
     */
    public Vector<String> getWarnings() {
        validate();
        return warnings;
    }

    /**
     * Returns the flag for the validity status.
     *
     * @return <code>true</code> if the form is not valid (ie. there are validation error messages present), otherwise
     *         <code>false</code>.
     */
    public boolean getHasErrors() {
        validate();
        return hasErrors;
    }

    /**
     * Returns a set of validation error messages.
     *
     * @return a set of validation messages, or <code>null</code> if there are none.
     */
    public Vector<String> getErrors() {
        validate();
        return errors;
    }


    /**
     * Invalidates this form. Note that if this was not called on setting any field, it will not get invalidated.
     */
    public void invalidate() {
        // This clears the results but does not run validation. The next getter call does that
        // through validate().
        hasErrors = false;
        errors = null;
        hasWarnings = false;
        warnings = null;
        validated = false;
    }

    /**
     * Records the validation message of a specific field as a warning or an error.
     *
     * @param formField the field to validate.
     */
    private void validate(FormField formField) {
        // Each invalid field adds one message, either to warnings or to errors depending on
        // isWarningMessage. The lists are created only when the first message arrives, so "no
        // messages" is null, not an empty list.
        if ((formField != null) && !formField.isValid()) {
            if (formField.isWarningMessage()) {
                hasWarnings = true;

                if (warnings == null) {
                    warnings = new Vector<String>();
                }

                warnings.add(formField.getValidationMessage());
            } else {
                hasErrors = true;

                if (errors == null) {
                    errors = new Vector<String>();
                }

                errors.add(formField.getValidationMessage());
            }
        }
    }

    /**
     * Returns the title form field.
     *
     * @return the title form field.
     */
    public FormField getTitle() {
        return title;
    }

    /**
     * Returns the description form field.
     *
     * @return the description form field.
     */
    public FormField getDescription() {
        return description;
    }

    /**
     * Returns the content type id form field.
     *
     * @return the content type id form field.
     */
    public FormField getContentTypeId() {
        return contentTypeId;
    }

    /**
     * Returns the sub-type id form field.
     *
     * @return the sub-type id form field, or <code>null</code> if there is none (check isSubTypeIdAvailable).
     * @see #isSubTypeIdAvailable
     */
    public FormField getSubTypeId() {
        return subTypeId;
    }

    /**
     * Returns the alias name form field.
     *
     * @return the alias name form field, or <code>null</code> if there is none (check isAliasNameAvailable).
     * @see #isAliasNameAvailable
     */
    public FormField getAliasName() {
        return aliasName;
    }

    /**
     * Returns the item name form field.
     *
     * @return the item name form field, or <code>null</code> if there is none (check isItemNameAvailable).
     * @see #isItemNameAvailable
     */
    public FormField getItemName() {
        return itemName;
    }

    /**
     * Returns the upload file form field.
     *
     * @return the upload file form field, or <code>null</code> if there is none (check isUploadFileAvailable).
     */
    public FileFormField getUploadFile() {
        return uploadFile;
    }

    /**
     * Returns the URL form field.
     *
     * @return the URL form field, or <code>null</code> if there is none (check isUrlAvailable).
     * @see #isUrlAvailable
     */
    public FormField getUrl() {
        return url;
    }

    /**
     * Returns the email notification enabled form field.
     *
     * @return the email notification enabled form field.
     */
    public BooleanFormField getEmailNotificationEnabled() {
        return emailNotificationEnabled;
    }

    /**
     * Returns the indexing enabled form field.
     *
     * @return the indexing enabled form field.
     */
    public BooleanFormField getIndexingEnabled() {
        return indexingEnabled;
    }

    /**
     * Returns the content language id form field.
     *
     * @return the content language id form field.
     */
    public FormField getContentLanguageId() {
        return contentLanguageId;
    }

    /**
     * Returns the metadata schema id form field.
     *
     * @return the metadata schema id form field.
     */
    public FormField getMetadataSchemaId() {
        return metadataSchemaId;
    }

    /**
     * Returns the name of the metadata schema of this form.
     *
     * @return the name of the metadata schema of this form (taken from metadataSchemaId) or <code>null</code> if no schema with that id is found.
     */
    public String getMetadataSchemaName() {
        // Throws NullPointerException when the schema field is unavailable, because
        // metadataSchemaId is null then.
        HiveMDSchemaType metadataSchema = HiveMDSchemaType.lookUp(metadataSchemaList, metadataSchemaId.getValue());
        if (metadataSchema == null) {
            return null;
        }

        return metadataSchema.getName();
    }

    /**
     * Returns the uploaded metadata file form field.
     *
     * @return the uploaded metadata file form field, or <code>null</code> if there is none (check isMetadataUploadFileAvailable).
     */
    public MetadataFileFormField getMetadataUploadFile() {
        return metadataUploadFile;
    }

    /**
     * Returns the metadata extract from package enabled form field.
     *
     * @return the metadata extract from package enabled form field.
     */
    public BooleanFormField getMetadataExtractFromPackageEnabled() {
        return metadataExtractFromPackageEnabled;
    }

    /**
     * Returns the metadata update item title enabled form field.
     *
     * @return the metadata update item title enabled form field.
     */
    public BooleanFormField getMetadataUpdateItemTitleEnabled() {
        return metadataUpdateItemTitleEnabled;
    }

    /**
     * Returns the metadata update item description enabled form field.
     *
     * @return the metadata update item description enabled form field.
     */
    public BooleanFormField getMetadataUpdateItemDescriptionEnabled() {
        return metadataUpdateItemDescriptionEnabled;
    }

    /**
     * Returns the workflow id form field.
     *
     * @return the workflow id form field.
     */
    public FormField getWorkflowId() {
        return workflowId;
    }

    /**
     * Returns the thumbnail generation enabled form field.
     *
     * @return the thumbnail generation enabled form field.
     */
    public BooleanFormField getThumbnailGenerationEnabled() {
        return thumbnailGenerationEnabled;
    }


    /**
     * Returns the initial version form field.
     *
     * @return the initial version form field.
     */
    public FormField getInitialVersion() {
        return initialVersion;
    }

    /**
     * Returns the minor revision enabled form field.
     *
     * @return the minor revision enabled form field.
     */
    public BooleanFormField getMinorRevisionEnabled() {
        return minorRevisionEnabled;
    }

    /**
     * Returns the agent return mime type form field.
     *
     * @return the agent return mime type form field.
     */
    public FormField getAgentReturnMimeTypeId() {
        return agentReturnMimeTypeId;
    }


    /**
     * Returns the cache control form field.
     *
     * @return the cache control form field.
     */
    public LongFormField getCacheControl() {
        return cacheControl;
    }

    /**
     * Returns the public access form field.
     *
     * @return the public access form field.
     */
    public BooleanFormField getPublicAccess() {
        return publicAccess;
    }

    /**
     * Returns the entry point form field (only applicable to zip linked content).
     *
     * @return the entry point form field.
     */
    public FormField getEntryPoint() {
        return entryPoint;
    }
}
